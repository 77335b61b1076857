/*
 * Loads the offers for the fragment through ECommerceInteractor and sends the outcome back to the
 * attached view. A success hides the progress bar and passes the offer data to setAdapter. A
 * failure hides the progress bar and picks a reaction by exception type. The subscription is added
 * to the presenter's disposables.
 */
package com.elnezo.crm.feature.offerDetails

import com.elnezo.crm.feature.offers.ECommerceInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.offers.Offers

class ECommerceProductsPresenter : BasePresenter<ECommerceProductsView>(){

    private var eCommerceInteractor = ECommerceInteractor()


    fun getOffersData(eCommerceType: String, offerCode: String?, deviceInfo: DeviceInfo) {
        // Nothing runs if no view is attached. The callbacks use the view captured at the time of
        // the call.
        ifViewAttached {
            it.showProgressBar()
            disposables.add(eCommerceInteractor.getOffersData(eCommerceType, offerCode, deviceInfo)
                .subscribe({ offers: Offers ->
                    it.hideProgressBar()
                    it.setAdapter(offers.data)

                }, { throwable: Throwable? ->
                    it.hideProgressBar()
                    // Maintenance shows its subtitle. A blocked user gets a dialog that passes a
                    // logout callback. An IO failure shows the offline view. Anything else shows
                    // its localized message. Every branch falls back to a fixed text when the
                    // message is null.
                    when (throwable) {
                        is MaintenanceModeException -> {
                            it.showDialogPopUp(
                                throwable.subtitleMsg
                                    ?: "Unexpected error occurred. Please try again later.")
                        }
                        is UserBlockedException -> {
                            it.showDialogPopUp(
                                throwable.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.", false
                            ) { it.logout() }
                        }
                        is IoExceptionThrowable -> {
                            it.showNoInternetView()
                        }
                        else ->
                            it.showDialogPopUp(
                                throwable?.localizedMessage
                                    ?: "Unexpected error occurred. Please try again later.")
                    }

                }))
        }
    }
}
