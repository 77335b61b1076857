/*
 * Loads the feedback history for the attached view. It first obtains a token from the device info,
 * then chains the history request on it and hands the response's data to view.setAdapter. The
 * progress bar is shown before the request and hidden on both success and error. Errors are
 * handled by type: maintenance and generic errors show a dialog, a blocked user gets a dialog
 * whose callback logs out, and an IO failure shows the no-internet view. Each dialog text falls
 * back to a fixed message when its text is null.
 */
package com.elnezo.crm.feature.feedBackHistory

import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class FeedBackHistoryPresenter : BasePresenter<FeedBackHistoryView>() {

    /**
     * Holds no state of its own; one instance serves every request from this presenter.
     */
    private val feedBackHistoryInteractor = FeedBackHistoryInteractor()

    /**
     * Does nothing if no view is attached. The view captured here receives both the result and any
     * error, unless the request is disposed with the presenter first.
     */
    fun getFeedBackHistory(deviceInfo: DeviceInfo) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<FeedBackHistoryView> {
            override fun run(view: FeedBackHistoryView) {
                view.showProgressBar()
                // The subscription goes into disposables so it ends with the presenter. No
                // schedulers are set here, so it runs on whatever threads getToken and the
                // repository Singles use.
                disposables.add(getToken(deviceInfo)
                    .flatMap { token -> feedBackHistoryInteractor.getFeedBackHistory(token, deviceInfo) }
                    .subscribe({ feedBackHistoryList ->
                        view.hideProgressBar()
                        view.setAdapter(feedBackHistoryList.data)
                    }, { error ->
                        view.hideProgressBar()
                        when(error) {
                            is MaintenanceModeException ->
                                view.showDialogPopUp(error.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                            is UserBlockedException -> view.showDialogPopUp(error.titleMessage
                                ?: "Unexpected error occurred. Please try again later.", false) {
                                view.logout()
                            }
                            is IoExceptionThrowable -> view.showNoInternet()
                            else -> view.showDialogPopUp(error?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }))
            }
        })

    }

}
