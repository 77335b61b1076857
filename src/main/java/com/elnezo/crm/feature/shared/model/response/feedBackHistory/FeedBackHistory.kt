/*
 * Gson model for the feedback history response; the "data" array becomes a list, empty by default.
 */
package com.elnezo.crm.feature.shared.model.response.feedBackHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackHistory(
    @SerializedName("data")
    @Expose
    var data: List<FeedBackHistoryData> = listOf(),
)
