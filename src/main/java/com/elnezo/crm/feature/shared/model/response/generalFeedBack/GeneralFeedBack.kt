/*
 * Gson model for a response whose "data" object carries one feedback message.
 */
package com.elnezo.crm.feature.shared.model.response.generalFeedBack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeneralFeedBack(
    @SerializedName("data")
    @Expose
    var `data`: GeneralFeedBackData
)
