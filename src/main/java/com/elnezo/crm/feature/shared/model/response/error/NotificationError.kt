/*
 * Reads a single "message" string from JSON through Gson.
 */
package com.elnezo.crm.feature.shared.model.response.error

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationError(
    @Expose
    @SerializedName("message")
    var message: String
)
