/*
 * Top-level feedback payload: FeedBack items under "data", a responseStatus flag, and the customer
 * care object under "customercareResponse".
 */
package com.elnezo.crm.feature.shared.model.response.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * data and responseStatus default to an empty list and false, while customerCareResponse has no
 * default and must be supplied.
 */
data class FeedBackData(

    @SerializedName("data")
    @Expose
    val data: MutableList<FeedBack> = ArrayList(),

    @SerializedName("responseStatus")
    @Expose
    val responseStatus: Boolean = false,

    @SerializedName("customercareResponse")
    @Expose
    val customerCareResponse: CustomerCareResponse

)
