/*
 * One purchase history section from the "data" array, holding an optional name, an optional
 * status, titles, items and an optional see-more entry. Every property has a default, so Kotlin
 * generates a no-argument constructor for it.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPurchaseHistoryData(
    @SerializedName("section")
    @Expose
     var section: String? = null,
    @SerializedName("status")
    @Expose
     var status: Boolean? = null,
    @SerializedName("titles")
    @Expose
     var titles: List<String> = emptyList(),
    @SerializedName("items")
    @Expose
     var items: List<UserPurchaseHistoryItems> = emptyList(),
    @SerializedName("seeMore")
    @Expose
     var seeMore: SeeMore? = null
)
