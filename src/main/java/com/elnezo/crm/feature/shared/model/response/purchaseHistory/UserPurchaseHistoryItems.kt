/*
 * One purchase item, with optional titles, image and link plus chart values. The titles list is
 * nullable but defaults to empty, so only an explicit JSON null leaves it null.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPurchaseHistoryItems(
    @SerializedName("titles")
    @Expose
     var titles: List<String>? = emptyList(),
    @SerializedName("image")
    @Expose
     var image: String? = null,
    @SerializedName("link")
    @Expose
     var link: String? = null,
    @SerializedName("chartValues")
    @Expose
     var chartValues: List<ChartValue> = emptyList()
)
