/*
 * Nests one FeedBackPost under the JSON key "data" for serialization by Gson.
 */
package com.elnezo.crm.feature.shared.model.request.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackPostData(
        @Expose
        @SerializedName("data")
        var data: FeedBackPost
)
