/*
 * Loads offers through OffersInteractor and routes the outcome to the attached view. The progress
 * bar is shown first and hidden on both success and failure. Data goes to setAdapter, and each
 * error type leads to a dialog, a logout, or the no-internet screen. The subscription is added to
 * disposables.
 */
package com.elnezo.crm.feature.offerDetails

import com.elnezo.crm.feature.offers.OffersInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class OfferDetailPresenter : BasePresenter<OfferDetailView>(){
    private var offersInteractor: OffersInteractor = OffersInteractor()
    fun getOffersData(offerCode: String?, deviceInfo: DeviceInfo) {
        // Runs only while a view is attached, and the callbacks use the view captured here.
        ifViewAttached {
            it.showProgressBar()
            disposables.add(offersInteractor.getOffersData(offerCode, deviceInfo)
                .subscribe({ offers ->
                    it.hideProgressBar()
                    it.setAdapter(offers.data)

                }, { error ->
                    it.hideProgressBar()
                    // A fixed fallback text is shown when the exception gives no message.
                    when (error) {
                        is MaintenanceModeException -> {
                            it.showDialogPopUp(
                                error.subtitleMsg ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                        is UserBlockedException -> {
                            // Blocked users get a dialog (false is passed as its second argument),
                            // and its callback logs them out.
                            it.showDialogPopUp(error.titleMessage
                                ?: "Unexpected error occurred. Please try again later.",false){
                                it.logout()
                            }
                        }
                        is IoExceptionThrowable -> {
                            // IO failures show the no-internet screen instead of a dialog.
                            it.showNoInternet()
                        }
                        else -> {
                            it.showDialogPopUp(
                                error?.localizedMessage ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }

}
