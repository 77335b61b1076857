/*
 * Loads e-commerce categories for an ECommerceView. getCategoryData shows a loading indicator and
 * subscribes to the interactor's Single. On either outcome it hides the indicator, then hands the
 * category list to the view or turns the error into a dialog, a logout prompt or a no-internet
 * screen.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class ECommercePresenter : BasePresenter<ECommerceView>() {
    /**
     * Public and mutable, so the interactor can be replaced before getCategoryData is called.
     */
    var darazIntegrationInteractor = ECommerceInteractor()

    fun getCategoryData(eCommerceType : String, deviceInfo: DeviceInfo) {
        ifViewAttached { view ->
            view.showLoading(R.string.text_loading)
            disposables.add(darazIntegrationInteractor.getCategory(eCommerceType , deviceInfo)
                .subscribe(
                    { result ->
                        view.hideLoading()
                        // Only result.data from the OffersCategory response is passed on.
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
                                // Blocked users see titleMessage rather than subtitleMsg, and the
                                // dialog's callback calls view.logout().
                                view.showDialogPopUp(
                                    throwable.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false,
                                    { view.logout() })
                            }
                            is IoExceptionThrowable -> {
                                // Network failures show the view's no-internet screen instead of a
                                // dialog.
                                view.showNoInternetView()
                            }
                            else -> {
                                // Every branch falls back to the same fixed text when its message
                                // is null.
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
