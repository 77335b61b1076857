/*
 * Gson model for one page of notifications: the data list plus totalRows, noOfPages and pageLimit,
 * with pageLimit kept as a string.
 */
package com.elnezo.crm.feature.shared.model.response.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationResponse(

    @Expose
    @SerializedName("data") val data: List<NotificationData> = listOf(),
    @Expose
    @SerializedName("totalRows") val totalRows: Int,
    @Expose
    @SerializedName("noOfPages") val noOfPages: Int,
    @Expose
    @SerializedName("pageLimit") val pageLimit: String
)
