/*
 * Pairs a section name and link with an optional purchase item, with no Gson annotations.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

data class RecentPurchaseHistoryM(
     var section: String,
     var userPurchaseHistoryItems: UserPurchaseHistoryItems? = null,
     var link: String
)
