/*
 * Holds the reply to a feedback post, mapping the JSON key "data" to a nullable payload that
 * defaults to null.
 */
package com.elnezo.crm.feature.shared.model.response.feedPostResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackPostResponse(

    @SerializedName("data")
    @Expose
    val feedBackPostResponseData: FeedBackPostResponseData? = null

)
