/*
 * Carries one feedback answer as three Strings: an id, a type and a response value, each
 * serialized by Gson under its own property name.
 */
package com.elnezo.crm.feature.shared.model.request.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackData(
        @Expose
        @SerializedName("feedbackId")
        var feedbackId: String,
        @Expose
        @SerializedName("feedbackType")
        var feedbackType: String,
        @Expose
        @SerializedName("responseValue")
        var responseValue: String
)
