/*
 * Drives the feedback screen. Each public method runs inside ifViewAttached, chains getToken into
 * a FeedBackInteractor call with flatMap, and adds the subscription to disposables. Results go to
 * the FeedBackView as adapter data or a message dialog. Failures are sorted by exception type: a
 * blocked user is logged out from the dialog, and maintenance or unknown errors appear as popups.
 * Loading indicators are hidden in both the success and error paths, so each show has a matching
 * hide.
 */
package com.elnezo.crm.feature.feedBack

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.FeedBackAdapter
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.customerCare.CustomerCare
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackData
import com.elnezo.crm.utils.util.GlobalUtils

class FeedBackPresenter : BasePresenter<FeedBackView>() {

    /**
     * One interactor per presenter, shared by all three requests.
     */
    private var feedBackInteractor = FeedBackInteractor()

    /**
     * Loads feedback data for one bill and store and hands it to the view's adapter. showLoading
     * controls only the loading dialog; the progress bar is shown and hidden on every call.
     */
    fun getFeedBackData(
        showLoading: Boolean,
        billNumber: String,
        storeCode: String,
        metaData: DeviceInfo
    ) {
        ifViewAttached { view ->
            view.showProgressBar()
            if (showLoading)
                view.showLoading(R.string.text_loading)
            // The token emitted by getToken becomes the first argument to getFeedBack, so the
            // fetch waits for the token, and a token failure reaches the same error handler below.
            disposables.add(getToken(metaData)
                .flatMap {
                    feedBackInteractor.getFeedBack(it, billNumber, storeCode, metaData)
                }
                .subscribe({ data ->
                    if (showLoading)
                        view.hideLoading()
                    view.hideProgressBar()
                    view.setAdapter(data)
                }, {
                    if (showLoading)
                        view.hideLoading()
                    view.hideProgressBar()
                    // Only this method shows the no-internet view for IoExceptionThrowable; the
                    // two post methods show a popup with text_no_Internet instead.
                    when (it) {
                        is MaintenanceModeException -> view.showDialogPopUp(
                            it.subtitleMsg
                                ?: "Unexpected error occurred. Please try again later."
                        )
                        is UserBlockedException -> view.showDialogPopUp(
                            it.titleMessage
                                ?: "Unexpected error occurred. Please try again later.", false
                        ) {
                            // Logout runs from the popup's callback, not at once.
                            view.logout()
                        }
                        is IoExceptionThrowable -> view.showNoInternet()
                        else -> view.showDialogPopUp(it?.localizedMessage
                            ?: "Unexpected error occurred. Please try again later.")
                    }

                }))
        }
    }

    /**
     * Submits the feedback form. If the adapter's formFeedBackList is empty, the user is asked to
     * select an option and nothing is sent.
     */
    fun validateForm(
        billNumber: String,
        storeCode: String,
        feedBackAdapter: FeedBackAdapter?,
        feedBackList: MutableList<FeedBackData>,
        metaData: DeviceInfo
    ) {
        ifViewAttached { view ->
            when {

                // Because of the safe call, a null adapter counts as empty and also shows
                // text_select_one_option.
                feedBackAdapter?.formFeedBackList.isNullOrEmpty() -> view.showDialogPopUp(R.string.text_select_one_option)

                else -> {
                    view.showLoading(R.string.text_loading)
                    disposables.add(getToken(metaData)
                        .flatMap {
                            // The request body is built by GlobalUtils.getFeedBackData from the
                            // bill number, the store code and the feedBackList parameter, not from
                            // the adapter list checked above.
                            feedBackInteractor.postForm(
                                it,
                                GlobalUtils.getFeedBackData(billNumber, storeCode, feedBackList),
                                metaData
                            )
                        }
                        .subscribe({ response ->
                            view.hideLoading()
                            // A success response with a null feedBackPostResponseData or message
                            // still shows a dialog, using the generic error text.
                            view.showMessageDialog(response.feedBackPostResponseData?.message
                                ?: "Unexpected error occurred. Please try again later.")
                        }, {
                            view.hideLoading()
                            when (it) {
                                is MaintenanceModeException -> view.showDialogPopUp(
                                    it.subtitleMsg
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                                is UserBlockedException -> view.showDialogPopUp(
                                    it.titleMessage
                                        ?: "Unexpected error occurred. Please try again later.",
                                    false
                                ) {
                                    view.logout()
                                }
                                is IoExceptionThrowable -> view.showDialogPopUp(R.string.text_no_Internet)
                                else -> view.showDialogPopUp(it?.localizedMessage
                                    ?: "Unexpected error occurred. Please try again later.")
                            }
                        }))
                }
            }
        }
    }

    /**
     * Posts a CustomerCare object through the same token-then-request chain as validateForm, with
     * no form check first.
     */
    fun postCustomerCareFeedBack(
        customerCare: CustomerCare,
        metaData: DeviceInfo
    ) {
        ifViewAttached { view ->
            view.showLoading(R.string.text_loading)
            disposables.add(getToken(metaData)
                .flatMap {
                    feedBackInteractor.postCustomerCareFeedBack(
                        it,
                        customerCare,
                        metaData
                    )
                }
                .subscribe({ response ->
                    view.hideLoading()
                    view.showMessageDialog(
                        response.feedBackPostResponseData?.message
                            ?: "Unexpected error occurred. Please try again later."
                    )
                }, {
                    view.hideLoading()
                    // Same exception mapping as validateForm, so any change to error handling must
                    // be made in all three methods.
                    when (it) {
                        is MaintenanceModeException -> view.showDialogPopUp(
                            it.subtitleMsg
                                ?: "Unexpected error occurred. Please try again later."
                        )
                        is UserBlockedException -> view.showDialogPopUp(
                            it.titleMessage
                                ?: "Unexpected error occurred. Please try again later.",
                            false
                        ) {
                            view.logout()
                        }
                        is IoExceptionThrowable -> view.showDialogPopUp(R.string.text_no_Internet)
                        else -> view.showDialogPopUp(it?.localizedMessage
                            ?: "Unexpected error occurred. Please try again later.")
                    }

                }))
        }
    }


}
