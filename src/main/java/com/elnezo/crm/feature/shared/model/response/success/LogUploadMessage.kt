/*
 * Gson model holding the "message" string from a log upload response.
 */
package com.elnezo.crm.feature.shared.model.response.success

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogUploadMessage(
    @Expose
    @SerializedName("message")
    val message: String
)
