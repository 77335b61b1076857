/*
 * Runs the main screen's network actions for an attached MainView: logging in through
 * appLinkInteractor, fetching a pop-up and registering a Firebase messaging token through
 * MainInteractor. Each action runs only while a view is attached and reports back to that same
 * view from its callbacks. Login sorts its errors like the location screen, except that offline
 * failures show a dialog instead of a layout. Pop-up and token failures are ignored and leave the
 * view unchanged.
 */
package com.elnezo.crm.feature.main

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister

class MainPresenter : BasePresenter<MainView>() {
    private val mainInteractor = MainInteractor()
    /**
     * Every argument except metaData may be null and is passed on as is.
     */
    fun doLogin(userId: String?, deepLinkToken: String?, phoneNo: String?, code: String?, metaData: DeviceInfo) {

        ifViewAttached { view ->
            view.showLoading(R.string.text_loading)
            appLinkInteractor.doLogin(userId, deepLinkToken, phoneNo, code, metaData).subscribe({
                view.hideLoading()
                // A null userId or deepLinkToken stays null, so nothing is stored for it.
                it.userId = userId
                it.deepLinkToken = deepLinkToken
                // The response already carries the caller's userId and deepLinkToken when it is
                // saved, so those assignments must stay before this call.
                view.saveLoginResponse(it)
                view.showDialogPopUp(R.string.text_login_successful)
                view.setLoginStatus()
            }, {
                view.hideLoading()
                if (it is MaintenanceModeException) {
                    view.showMaintenanceMode(it.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", it.subtitleMsg
                            ?: "Unexpected error occurred. Please try again later.")
                } else if (it is UserBlockedException) {
                    view.showDialogPopUp(it.titleMessage
                            ?: "Unexpected error occurred. Please try again later.", false) {
                        view.logout()
                    }

                } else if (it is IoExceptionThrowable) {
                    view.showDialogPopUp(R.string.text_no_Internet)
                } else {
                    view.showDialogPopUp(it?.localizedMessage
                            ?: "Unexpected error occurred. Please try again later.")
                }
            })
        }
    }

    fun getPopUpData(deviceInfo: DeviceInfo) {
        ifViewAttached { view ->
            mainInteractor.getPopUpData(deviceInfo).subscribe({
                // The pop-up is shown only on success, and an error makes no view call.
                view.showPopUp(it)
            }, {

            })
        }
    }

    fun subscribeFcmToken(token: String, userId: String) {
        ifViewAttached { view ->
            mainInteractor.registerFcmToken(FcmTokenRegister(fcmToken = token, id = userId, token = "YOUR_HASH_KEY")).subscribe({
                // The token is stored only after the registration call succeeds, so a failed
                // attempt stores nothing.
                view.saveFcmToken(token)
            }, {})
        }
    }
}
