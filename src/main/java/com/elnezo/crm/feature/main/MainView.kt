/*
 * Calls that MainPresenter makes back into the main screen, added to BaseView's loading, dialog
 * and logout support.
 */
package com.elnezo.crm.feature.main

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData

interface MainView : BaseView {
    fun saveFcmToken(fcmToken: String)
    fun setLoginStatus()
    fun setPhoneNo(phone: String)
    /*Maintenance Mode*/
    fun showMaintenanceMode(titleMsg: String, descriptionMsg: String)
    fun showPopUp(popUpData: PopUpData)
}
