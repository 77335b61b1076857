/*
 * Carries the "message" string found inside the "data" object of a feedback post reply.
 */
package com.elnezo.crm.feature.shared.model.response.feedPostResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackPostResponseData(

    @SerializedName("message")
    @Expose
    var message: String

)
