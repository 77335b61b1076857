package com.elnezo.crm.feature.shared.model.response.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The notification tabs under "data"; a missing key leaves it null.
 */
data class NotificationCategoryResponse(
    @Expose
    @SerializedName("data")
    val data: List<NotificationCategoryData>? = null
)
