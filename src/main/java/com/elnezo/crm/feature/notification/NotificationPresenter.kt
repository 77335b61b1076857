/*
 * Loads the notification categories for the attached view and passes them to the view's
 * setAdapter. There are two entry points: one first gets a token through getToken and chains the
 * category request onto it, and the other uses an access token the caller supplies. Each shows
 * either a loading message or a progress bar, chosen by showLoading, and hides that same indicator
 * on success or on error. Each subscription is added to disposables. Errors are sorted by type
 * into a maintenance screen, a dialog that logs out, a no-internet layout, or a generic dialog.
 */
package com.elnezo.crm.feature.notification

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class NotificationPresenter : BasePresenter<NotificationView>() {

    /**
     * This is a public var, so callers can reassign it, and both loaders read it each time they
     * run.
     */
    var notificationInteractor = NotificationInteractor()

    fun getNotificationCategoryForLogin(
        showLoading: Boolean,
        deviceInfo: DeviceInfo
    ) {
        ifViewAttached { view ->
            if (showLoading)
                view.showLoading(R.string.text_loading)
            else
                view.showProgressBar()
            // flatMap starts the category request only after the token is emitted; if getToken
            // fails, the error branch below runs and no category request is made.
            disposables.add(getToken(deviceInfo)
                .flatMap { token ->
                    notificationInteractor.getNotificationCategory(token, deviceInfo)
                }
                .subscribe({ categoryList ->
                    if (showLoading)
                        view.hideLoading()
                    else
                        view.hideProgressBar()
                    view.setAdapter(categoryList)
                }, { error ->
                    if (showLoading)
                        view.hideLoading()
                    else
                        view.hideProgressBar()
                    // The first matching type wins; any error not listed falls through to the
                    // generic dialog.
                    when(error){
                        is MaintenanceModeException ->{
                            // A null title or subtitle is replaced with the generic message, so
                            // the screen never gets null text.
                            view.showMaintenanceMode(error.titleMessage?:"Unexpected error occurred. Please try again later.",error.subtitleMsg?: "Unexpected error occurred. Please try again later.")
                        }
                        is UserBlockedException ->{
                            // logout is passed to the dialog as a callback instead of being called
                            // immediately.
                            view.showDialogPopUp(error.titleMessage?:"Unexpected error occurred. Please try again later.", false,
                                    Unit@{view.logout()
                                    })
                        }
                        is IoExceptionThrowable -> {
                            view.showNoInternetLayout()
                        }
                        else -> {
                            view.showDialogPopUp(error?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }
                }))
        }
    }

    /**
     * This follows the same flow as the login variant but skips getToken and sends accessToken as
     * it is given.
     */
    fun getNotificationCategoryNotLogin(
        showLoading: Boolean,
        accessToken: String,
        deviceInfo: DeviceInfo
    ) {
        ifViewAttached { view ->
            if (showLoading)
                view.showLoading(R.string.text_loading)
            else
                view.showProgressBar()
            disposables.add(notificationInteractor.getNotificationCategory(accessToken, deviceInfo)
                .subscribe({ categoryList ->
                    if (showLoading)
                        view.hideLoading()
                    else
                        view.hideProgressBar()
                    view.setAdapter(categoryList)
                }, { error ->
                    if (showLoading)
                        view.hideLoading()
                    else
                        view.hideProgressBar()
                    // This error mapping repeats the login variant and must be changed in step
                    // with it.
                    when(error){
                        is MaintenanceModeException ->{
                            view.showMaintenanceMode(error.titleMessage?:"Unexpected error occurred. Please try again later.",error.subtitleMsg?: "Unexpected error occurred. Please try again later.")
                        }
                        is UserBlockedException ->{
                            view.showDialogPopUp(error.titleMessage?:"Unexpected error occurred. Please try again later.", false,
                                Unit@{view.logout()
                                })
                        }
                        is IoExceptionThrowable -> {
                            view.showNoInternetLayout()
                        }
                        else -> {
                            view.showDialogPopUp(error?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }
                }))
        }
    }
}
