/*
 * Gson model for a notification category with a name, a type, active and inactive icon strings,
 * and a created_at key read into createdAt.
 */
package com.elnezo.crm.feature.shared.model.response.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationCategoryData(

    @Expose
    @SerializedName("name") val name: String,
    @Expose
    @SerializedName("type") val type: String,
    @Expose
    @SerializedName("iconActive") val iconActive: String,
    @Expose
    @SerializedName("iconInactive") val iconInactive: String,
    @Expose
    @SerializedName("created_at") val createdAt: String
)
