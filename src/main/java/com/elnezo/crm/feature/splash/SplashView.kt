/*
 * Declares the splash screen's callbacks for delivered app info and maintenance messages,
 * extending BaseView.
 */
package com.elnezo.crm.feature.splash

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfoData

interface SplashView : BaseView {
    fun appInfoData(appInfoData: AppInfoData)
    fun showMaintenanceMode(titleMsg: String, subTitleMsg: String)
}
