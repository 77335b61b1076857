/*
 * Gson model for one notification, with the _id key read into id and created_at and updated_at
 * into camel-case fields.
 */
package com.elnezo.crm.feature.shared.model.response.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationData(

    @Expose
    @SerializedName("_id") val id: String? = null,
    @Expose
    @SerializedName("title") val title: String? = null,
    @Expose
    @SerializedName("body") val body: String? = null,
    @Expose
    @SerializedName("type") val type: String? = null,
    @Expose
    @SerializedName("value") val value: String? = null,
    @Expose
    @SerializedName("ecommerce") val ecommerce: String? = null,
    @Expose
    @SerializedName("offerCategory") val offerCategory: String? = null,
    @Expose
    @SerializedName("image") val image: String? = null,
    @Expose
    @SerializedName("notificationCategory") val notificationCategory: String? = null,
    @Expose
    @SerializedName("created_at") val createdAt: String? = null,
    @Expose
    @SerializedName("updated_at") val updatedAt: String? = null,

    var viewType:String? = null
)
