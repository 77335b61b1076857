/*
 * Wraps MetaData and RegisterPostData into one Gson body serialized under the JSON keys meta and
 * data.
 */
package com.elnezo.crm.feature.shared.model.request

import com.elnezo.crm.feature.shared.model.request.smartLink.MetaData
import com.elnezo.crm.feature.shared.model.request.smartLink.RegisterPostData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both properties are public vars, so either part can be replaced after construction, before
 * serialization.
 */
data class SmartLinkRequest(
    @Expose
    @SerializedName("meta")
    var meta: MetaData,

    @Expose
    @SerializedName("data")
    var data: RegisterPostData

)
