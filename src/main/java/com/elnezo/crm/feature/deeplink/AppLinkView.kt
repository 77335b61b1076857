/*
 * Screen callbacks that AppLinkPresenter adds on top of BaseView for deep-link login.
 */
package com.elnezo.crm.feature.deeplink

import com.elnezo.crm.feature.shared.base.BaseView

interface AppLinkView : BaseView{
    fun navigateToHome()
    fun showDialogWithListener(msg : String)
    fun showMaintenanceMode(title : String,subTitle : String)
}
