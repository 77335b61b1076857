/*
 * Screen contract the dashboard presenter drives for list data, swipe-refresh state, and the
 * offline and maintenance screens, alongside what BaseView provides.
 */
package com.elnezo.crm.feature.dashboard

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData

interface DashBoardView: BaseView {
    fun showNoInternetView()
    fun logoutUser(msg: String)
    fun setPurchaseHistoryAdapter(purchaseHistoryData: List<UserPurchaseHistoryData>)
    fun disableSwipeToRefresh()
    fun showMaintenanceMode(title: String, description: String)
}
