/*
 * Fetches app info through SplashInteractor and turns the result into SplashView calls: on success
 * it passes the first data entry, and on error it shows a maintenance panel, blocked-account
 * dialog, no-internet panel or generic dialog. The subscription is kept in disposables.
 */
package com.elnezo.crm.feature.splash

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class SplashPresenter : BasePresenter<SplashView>() {

    val splashInteractor: SplashInteractor = SplashInteractor()

    fun getAppInfo(showLoading: Boolean, metaData: DeviceInfo) {
        ifViewAttached {
            // showLoading controls both showing and hiding, so hideLoading runs only when this
            // call put the indicator up.
            if (showLoading) {
                it.showLoading(R.string.text_loading)
            }
            disposables.add(splashInteractor.getAppInfo(metaData)
                    .subscribe({ data ->
                        if (showLoading) {
                            it.hideLoading()
                        }
                        // Only the first entry of the response's data list is passed to the view.
                        it.appInfoData(data.data[0])
                    }, { e ->
                        if (showLoading) {
                            it.hideLoading()
                        }
                        // The first matching exception type wins; a missing maintenance text or
                        // error message falls back to a fixed generic sentence.
                        when (e) {
                            is MaintenanceModeException -> it.showMaintenanceMode(e.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.", e.subtitleMsg
                                    ?: "Unexpected error occurred. Please try again later.")
                            is UserBlockedException -> it.showDialogPopUp(R.string.text_account_deactivate)
                            is IoExceptionThrowable -> it.showNoInternet()
                            else -> it.showDialogPopUp(e?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }))
        }
    }

}
