/*
 * Groups feedback answers for one bill and store, with billno written as "billnumber" and
 * storeCode written as "storecode"; response defaults to an empty list.
 */
package com.elnezo.crm.feature.shared.model.request.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackPost(
        @Expose
        @SerializedName("billnumber")
        var billno: String,

        @Expose
        @SerializedName("storecode")
        var storeCode: String,

        @Expose
        @SerializedName("response")
        var response: List<FeedBackData> = ArrayList()
)
