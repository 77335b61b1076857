/*
 * Runs deep-link login for an attached AppLinkView. It shows a loader, subscribes to the
 * interactor's Single, and on success saves the response and navigates home. Each failure type is
 * mapped to its own view reaction.
 */
package com.elnezo.crm.feature.deeplink

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class AppLinkPresenter : BasePresenter<AppLinkView>() {

    fun doLogin(
        userId: String?,
        deepLinkToken : String?,
        phoneNo: String?,
        code: String,
        metaData: DeviceInfo
    ) {
        // Nothing runs if no view is attached when the call is made.
        ifViewAttached { view ->

            view.showLoading(R.string.text_loading)
            appLinkInteractor.doLogin(userId,deepLinkToken,phoneNo,code,metaData)
                .subscribe({
                    view.hideLoading()
                    // The ids from the request are copied onto the response so the saved login
                    // carries them.
                    it.userId = userId
                    it.deepLinkToken = deepLinkToken
                    // The response is saved before navigateToHome, so home starts with it already
                    // stored.
                    view.saveLoginResponse(it)
                    view.navigateToHome()
                }, {
                    view.hideLoading()
                    // Checked in order: maintenance, blocked user, I/O failure, then any other
                    // error as a closable dialog.
                    if (it is MaintenanceModeException) {
                        view.showMaintenanceMode(
                            it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                            it.subtitleMsg ?: "Unexpected error occurred. Please try again later."
                        )
                    } else if (it is UserBlockedException) {
                        view.showDialogPopUp(it.titleMessage ?: "Unexpected error occurred. Please try again later.", false) {
                                // Logout runs only after the blocked-user dialog is answered.
                                view.logout()
                            }
                    }else if (it is IoExceptionThrowable) {
                        // The I/O failure reuses the same panel the activity shows when it finds
                        // no network.
                        view.showNoInternet()
                    }else {
                        view.showDialogWithListener(
                            it?.localizedMessage ?: "Unexpected error occurred. Please try again later."
                        )
                    }

                })
        }
    }
}
