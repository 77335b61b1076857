/*
 * Declares the screen operations the notification presenter drives: filling the category list,
 * showing or hiding the maintenance state, the no-internet layout, and logging out.
 */
package com.elnezo.crm.feature.notification

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.notification.NotificationCategoryData

interface NotificationView : BaseView {
    fun setAdapter(categoryList: List<NotificationCategoryData>)
    fun logoutUser(msg: String)
    fun hideMaintenanceMode()
    fun showMaintenanceMode(
        title: String,
        description: String
    )
    fun showNoInternetLayout()
}
