/*
 * Loads one feedback detail for the attached view. It first requests a token from the base
 * presenter, then chains it into the interactor's detail call with the same device info and id.
 * The result list or a mapped error goes back to the view. The progress bar is shown before the
 * request and hidden on both outcomes. The subscription is stored in the base presenter's
 * disposables, and nothing runs if no view is attached.
 */
package com.elnezo.crm.feature.feedBackHistoryDetail

import android.annotation.SuppressLint
import com.elnezo.crm.feature.feedBackHistory.FeedBackHistoryInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class FeedBackHistoryDetailPresenter : BasePresenter<FeedBackHistoryDetailView>() {
    /**
     * Shares the interactor from the feedback history feature, which also provides the detail
     * request.
     */
    private val feedBackHistoryInteractor = FeedBackHistoryInteractor()

    // Obtains a token first, then requests the feedback detail with it
    @SuppressLint("CheckResult")
    fun getFeedBackHistoryDetail(
        deviceInfo: DeviceInfo,
        feedBackId: String,
    ) {
        ifViewAttached { view ->
            view.showProgressBar()
            disposables.add(this.getToken(deviceInfo)
                .flatMap {
                    // `it` is the token emitted by getToken, so the detail request starts only
                    // after a token has been obtained.
                    feedBackHistoryInteractor.getFeedBackHistoryDetails(
                        it, deviceInfo, feedBackId
                    )
                }
                .subscribe({
                    view.hideProgressBar()
                    // Passes the response's data list through unchanged, and the view decides how
                    // to handle an empty list.
                    view.setData(it.data)
                }, { error ->
                    view.hideProgressBar()
                    // Maintenance errors show their subtitle, blocked users get a dialog flagged
                    // false whose callback logs out, IO failures show the no-internet state, and
                    // any other error shows its localized message. Each case falls back to a fixed
                    // text when its message is null.
                    when (error) {
                        is MaintenanceModeException -> {
                            view.showDialogPopUp(
                                error.subtitleMsg ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                        is UserBlockedException -> {
                            view.showDialogPopUp(
                                error.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                false
                            ) { view.logout() }
                        }
                        is IoExceptionThrowable -> {
                            view.showNoInternet()
                        }
                        else -> {
                            view.showDialogPopUp(
                                error.localizedMessage
                                    ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }
}
