/*
 * Maps a customer care JSON object to four string fields: care status, feedback reply, feedback id
 * and follow-up response. It is used as the customerCareResponse field of FeedBackData.
 */
package com.elnezo.crm.feature.shared.model.response.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerCareResponse (
    @SerializedName("customercareStatus")
    @Expose
    val customercareStatus: String,

    @SerializedName("feedbackReply")
    @Expose
    val feedbackReply: String,

    @SerializedName("feedbackId")
    @Expose
    val feedbackId: String,

    @SerializedName("custfollowupResponse")
    @Expose
    val custfollowupResponse: String
)
