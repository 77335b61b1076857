/*
 * Loads offer categories for an OffersView. getCategoryData starts only inside the ifViewAttached
 * block, shows a loading indicator and subscribes to the interactor's Single. Both outcomes hide
 * the indicator first. Success passes the category list to setAdapter, and each failure type is
 * turned into a dialog, a logout prompt or the base view's no-internet state.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class OffersPresenter  : BasePresenter<OffersView>() {
    /**
     * Mutable, so the interactor can be swapped before a request starts.
     */
    var offersInteractor = OffersInteractor()

    fun getCategoryData(deviceInfo: DeviceInfo) {
        ifViewAttached { view ->
            view.showLoading(R.string.text_loading)
            // The subscription is kept in the base presenter's disposables.
            disposables.add(offersInteractor.getCategory(deviceInfo)
                .subscribe(
                    { result ->
                        view.hideLoading()
                        view.setAdapter(result.data)
                    },
                    { throwable ->
                        view.hideLoading()
                        when (throwable) {
                            is MaintenanceModeException -> {
                                view.showDialogPopUp(
                                    throwable.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                            is UserBlockedException -> {
                                // For a blocked user, the dialog's callback calls view.logout().
                                view.showDialogPopUp(
                                    throwable.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false,
                                    { view.logout() })
                            }
                            is IoExceptionThrowable -> {
                                // Here showNoInternet from BaseView is used, since OffersView
                                // declares no no-internet method of its own.
                                view.showNoInternet()
                            }
                            else -> {
                                // Unmatched errors show localizedMessage, or the fixed text when
                                // it is null.
                                view.showDialogPopUp(
                                    throwable.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }
                    }
                ))
        }
    }
}
