/*
 * Declares the callbacks MyHistoryPresenter uses to deliver a history page, end swipe refresh, and
 * switch to the no-internet or maintenance screens.
 */
package com.elnezo.crm.feature.myHistory

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.history.HistoryData

interface MyHistoryView : BaseView {
    fun setHistoryAdapter(historyData: HistoryData)
    fun disableSwipeToRefresh()
    fun logoutUser(msg: String)
    fun showNoInternetView()
    fun hideMaintenanceMode()
    fun showMaintenanceMode(title: String, description: String)
}
