/*
 * Screen contract that the presenter drives: swipe and offline states, maintenance messages, and
 * the adapter that receives each NotificationResponse page.
 */
package com.elnezo.crm.feature.notificationCategory

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.notification.NotificationResponse

interface NotificationCategoryView : BaseView {
    fun showNoInternetLayout()
    fun disableSwipeToRefresh()
    fun logoutUser(msg: String)

    fun showMaintenanceMode(title: String, description: String)
    fun setNotificationAdapter(notificationResponse: NotificationResponse)
}
