/*
 * Gson model for one feedback detail record: the customer's response and images, the closing
 * remarks and who closed it, status values and several dates.
 */
package com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and has a default, so Kotlin callers can leave any one out.
 * customerResponseImage defaults to an empty list yet may still be null. feedbackStatus is a
 * Boolean while status is a String. billDate is Any?, so it keeps whatever JSON type Gson reads
 * for that key.
 */
data class FeedBackHistoryDetailData(
    @SerializedName("customerPhone")
    @Expose
    val customerPhone: String? = null,

    @SerializedName("customerResponse")
    @Expose
    val customerResponse: String? = null,

    @SerializedName("customerResponseImage")
    @Expose
    val customerResponseImage: List<String>? = listOf(),

    @SerializedName("closeRemarks")
    @Expose
    val closeRemarks: String? = null,

    @SerializedName("closedBy")
    @Expose
    val closedBy: String? = null,

    @SerializedName("type")
    @Expose
    val type: String? = null,

    @SerializedName("id")
    @Expose
    val id: String? = null,

    @SerializedName("status")
    @Expose
    val status: String? = null,

    @SerializedName("feedbackStatus")
    @Expose
    val feedbackStatus: Boolean? = null,

    @SerializedName("createdAt")
    @Expose
    val createdAt: String? = null,

    @SerializedName("closedDate")
    @Expose
    val closedDate: String? = null,

    @SerializedName("updatedAt")
    @Expose
    val updatedAt: String? = null,

    @SerializedName("feedbackDate")
    @Expose
    val feedbackDate: String? = null,

    @SerializedName("billDate")
    @Expose
    val billDate: Any? = null,

    @SerializedName("image")
    @Expose
    val image: String? = null
)
