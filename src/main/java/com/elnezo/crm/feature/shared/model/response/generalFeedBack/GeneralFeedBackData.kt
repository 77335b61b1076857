/*
 * Inner object of the feedback response, holding the "message" text as a non-null String.
 */
package com.elnezo.crm.feature.shared.model.response.generalFeedBack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeneralFeedBackData(
    @SerializedName("message")
    @Expose
    var message: String
)
