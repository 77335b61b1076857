/*
 * Pairs MetaData with a GenerateAccessToken payload in a meta/data envelope for Gson.
 */
package com.elnezo.crm.feature.shared.model.request.login

import com.elnezo.crm.feature.shared.model.request.smartLink.MetaData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both parts must be given at construction but can be reassigned later.
 */
data class GenerateAccessTokenRequest(

    @SerializedName("meta")
    @Expose
    var meta: MetaData,

    @SerializedName("data")
    @Expose
    var data: GenerateAccessToken
)
