package com.elnezo.crm.feature.shared.model.request.smartLink

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Server info under "meta" in SmartLinkResponse; Gson does not enforce these non-null types.
 */
data class MetaData(
    @SerializedName("copyright")
    @Expose
    var copyright: String,

    @SerializedName("email")
    @Expose
    var email: String,

    @SerializedName("api")
    @Expose
    var api: ApiData
)
