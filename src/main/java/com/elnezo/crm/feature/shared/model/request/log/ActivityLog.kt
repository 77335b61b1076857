/*
 * Describes one activity log entry sent as JSON. It ties a session, user and device to a category,
 * action, label and value, and adds a date, location and url.
 */
package com.elnezo.crm.feature.shared.model.request.log

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to null. Dates, coordinates and values therefore
 * travel as text, and ActivityLog() can be built with no arguments.
 */
data class ActivityLog(
        @Expose
        @SerializedName("sessionId")
        val sessionId: String?= null,
        @Expose
        @SerializedName("date")
        val date: String?= null,
        @Expose
        @SerializedName("deviceId")
        val deviceId: String?= null,
        @Expose
        @SerializedName("deviceLatLong")
        val deviceLatLong: String?= null,
        @Expose
        @SerializedName("category")
        val category: String?= null,
        @Expose
        @SerializedName("action")
        val action: String?= null,
        @Expose
        @SerializedName("label")
        val label: String?= null,
        @Expose
        @SerializedName("value")
        val value: String?= null,
        @Expose
        @SerializedName("userId")
        val userId: String?= null,
        @Expose
        @SerializedName("deviceName")
        val deviceName: String?= null,
        @Expose
        @SerializedName("url")
        val url: String?= null
)
