/*
 * Holds one error entry with source, code, title and detail, read by Gson.
 */
package com.elnezo.crm.feature.shared.model.response.error

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON can still leave these non-null properties null.
 */
data class ErrorData(
    @Expose
    @SerializedName("source")
    var source: String,
    @Expose
    @SerializedName("code")
    var code: String,
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("detail")
    var detail: String
)
