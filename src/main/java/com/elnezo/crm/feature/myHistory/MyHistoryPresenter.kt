/*
 * Loads pages of the user's history for a MyHistoryView. Each request first gets a token from
 * getToken, then flatMaps that token into the interactor's page call, and the subscription is
 * added to disposables. The first-load method shows progress, loading and swipe-refresh indicators
 * and removes them on both success and error. The pagination method only delivers data. Both
 * methods sort failures the same way: maintenance mode, a blocked user, no connection, or a
 * generic popup.
 */
package com.elnezo.crm.feature.myHistory

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class MyHistoryPresenter : BasePresenter<MyHistoryView>() {

    private val myHistoryInteractor = MyHistoryInteractor()

    /**
     * Used for later pages. It shows no progress indicator and only hands the result to
     * setHistoryAdapter. Errors are mapped the same way as in getMyHistoryData.
     */
    fun getMyHistoryDataPagination(metaInfo: DeviceInfo, pageNo: Int) {
        // If no view is attached, the block does not run, so no token or history request is
        // started at all.
        ifViewAttached { view ->
            disposables.add(getToken(metaInfo)
                .flatMap {
                    // Because of flatMap, the page call starts only after getToken emits; if
                    // getToken fails, the page call is skipped and the error handler runs instead.
                    myHistoryInteractor.getHistoryData(it, pageNo, metaInfo)
                }
                .subscribe({
                    view.setHistoryAdapter(it)
                }, {
                    // Each known exception type goes to its own screen; when the exception's title
                    // or subtitle is null, the generic text is shown in its place.
                    when (it) {
                        is MaintenanceModeException -> {
                            view.showMaintenanceMode(
                                it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                it.subtitleMsg ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                        is UserBlockedException -> {
                            // The dialog cannot be cancelled, and pressing OK logs the user out.
                            view.showDialogPopUp(
                                it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                isCancelable = false
                            ) {
                                view.logout()
                            }
                        }
                        is IoExceptionThrowable -> {
                            // Connection failures switch to the no-internet view rather than a
                            // popup, so no error text is shown for them.
                            view.showNoInternetView()
                        }
                        else -> {
                            view.showDialogPopUp(
                                it?.localizedMessage ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }


    /**
     * When isSwipeToRefresh is true, the progress bar is not shown here. showLoading adds a
     * separate loading overlay. Example: with (true, false), nothing extra appears now;
     * afterwards, swipe refresh is disabled and hideProgressBar runs anyway.
     */
    fun getMyHistoryData(isSwipeToRefresh: Boolean, showLoading: Boolean, pageNo: Int, metaInfo: DeviceInfo) {
        ifViewAttached { view ->
            if (!isSwipeToRefresh) {
                view.showProgressBar()
            }
            if (showLoading) {
                view.showLoading(R.string.text_loading)
            }
            disposables.add(getToken(metaInfo)
                .flatMap {
                    myHistoryInteractor.getHistoryData(it, pageNo, metaInfo)
                }
                .subscribe({

                    // The success and error callbacks undo the same indicators, so no spinner
                    // stays on screen whichever way the request ends.
                    if (isSwipeToRefresh) {
                        view.disableSwipeToRefresh()
                    }
                    if (showLoading) {
                        view.hideLoading()
                    }
                    // This runs even when the bar was never shown for swipe refresh, so hiding it
                    // must be harmless when it is already hidden.
                    view.hideProgressBar()
                    view.setHistoryAdapter(it)
                }, {
                    if (isSwipeToRefresh) {
                        view.disableSwipeToRefresh()
                    }
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.hideProgressBar()
                    // This error mapping repeats the one in getMyHistoryDataPagination; change
                    // both together or the two load paths will react differently.
                    when (it) {
                        is MaintenanceModeException -> {
                            view.showMaintenanceMode(
                                it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                it.subtitleMsg ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                        is UserBlockedException -> {
                            view.showDialogPopUp(
                                it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                                isCancelable = false
                            ) {
                                view.logout()
                            }
                        }
                        is IoExceptionThrowable -> {
                            view.showNoInternetView()
                        }
                        else -> {
                            // The generic text appears when the throwable has no localized
                            // message.
                            view.showDialogPopUp(
                                it?.localizedMessage ?: "Unexpected error occurred. Please try again later."
                            )
                        }
                    }
                }))
        }
    }
}
