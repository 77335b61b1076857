/*
 * Gson model for one feedback history entry: its id, the customer's response and the feedback
 * date.
 */
package com.elnezo.crm.feature.shared.model.response.feedBackHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * None of the three fields has a default, so Kotlin callers must pass all of them.
 */
data class FeedBackHistoryData(
    @SerializedName("id")
    @Expose
    val id: String,
    @SerializedName("customerResponse")
    @Expose
    val customerResponse: String,
    @SerializedName("feedbackDate")
    @Expose
    val feedbackDate: String
)
