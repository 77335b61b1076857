/*
 * Loads one bill's details for the bill-details screen: a token is fetched, then the interactor
 * requests the bill, and the view gets either the list or an error; the subscription is kept in
 * disposables so it ends with the presenter.
 */
package com.elnezo.crm.feature.billsDetails

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class BillsDetailsPresenter: BasePresenter<BillsDetailsView>() {

    val billDetailsInteractor = BillsDetailsInteractor()

    /**
     * Runs only if a view is attached when called; otherwise no request is made. The view captured
     * here is used in both callbacks, until the request is disposed with the presenter.
     */
    fun getBillDetails(showLoading: Boolean, metaInfo: DeviceInfo, billNumber : String, shopCode: String) = ifViewAttached(object : MvpBasePresenter.ViewAction<BillsDetailsView> {

        override fun run(view: BillsDetailsView) {
            // The progress bar shows on every call, but the loading dialog shows only when
            // showLoading is true, and both callbacks undo them the same way.
            view.showProgressBar()

            if (showLoading) {
                view.showLoading(R.string.text_loading)
            }

            // flatMap waits for the token before the details request starts, so a token failure
            // reaches the error callback without any bill request being made.
            disposables.add(getToken(metaInfo)
                    .flatMap { token ->
                        billDetailsInteractor.getBillDetails(token, metaInfo, billNumber, shopCode)
                    }
                    .subscribe({ list ->
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.hideProgressBar()
                        view.setAdapter(list)
                    }, { throwable ->
                        if (showLoading) {
                            view.hideLoading()
                        }
                        view.hideProgressBar()
                        // Errors map as follows: maintenance shows its subtitle, a blocked user
                        // sees the title and is logged out from the dialog's callback, an IO
                        // failure shows the no-internet state, and anything else shows its
                        // localized message; each case falls back to a fixed text when its message
                        // is null.
                        when(throwable)
                        {
                            is MaintenanceModeException ->
                            {
                                view.showDialogPopUp(throwable.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                            }
                            is UserBlockedException ->
                            {
                                view.showDialogPopUp(throwable.titleMessage ?: "Unexpected error occurred. Please try again later.", false) {
                                    view.logout()
                                }
                            }
                            is IoExceptionThrowable ->
                            {
                                view.showNoInternet()
                            }
                            else ->
                            {
                                view.showDialogPopUp(throwable?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                            }
                        }

                    }))
        }

    })




}
