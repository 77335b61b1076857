/*
 * Wraps LoginData with MetaData in the same meta/data envelope that token requests use.
 */
package com.elnezo.crm.feature.shared.model.request.login

import com.elnezo.crm.feature.shared.model.request.smartLink.MetaData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Neither part has a default.
 */
data class LoginRequest(

    @SerializedName("meta")
    @Expose
    var meta: MetaData,

    @SerializedName("data")
    @Expose
    var data: LoginData
)
