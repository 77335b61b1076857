/*
 * Gson wrapper whose "data" JSON field holds a log upload message.
 */
package com.elnezo.crm.feature.shared.model.response.success

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogUploadData(
    @Expose
    @SerializedName("data")
    val data: LogUploadMessage
)
