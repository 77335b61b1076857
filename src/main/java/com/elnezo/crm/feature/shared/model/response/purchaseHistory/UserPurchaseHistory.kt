/*
 * The top-level purchase history response. Gson reads the JSON "data" array into a list of
 * sections, which is empty by default.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPurchaseHistory(
    @SerializedName("data")
    @Expose
     var userPurchaseHistoryData: List<UserPurchaseHistoryData> = emptyList()
)
