/*
 * Drives the feedback screen's two submission paths: a logged-in one that first gets a token from
 * getToken(metaData) and then posts, and a not-logged-in one that posts with an empty token. Both
 * show a loading indicator, keep the subscription in the base class's disposables and hide the
 * loading on either outcome. On success they show the server's message; on failure they pick a
 * dialog by the error's type. The two error handlers are identical, so a change to one needs the
 * same change in the other.
 */
package com.elnezo.crm.feature.generalFeedback

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.generalFeedBack.GeneralFeedBack
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import java.io.File

class GeneralFeedBackPresenter : BasePresenter<GeneralFeedBackView>() {

    /**
     * One interactor per presenter, reused for every post; each call to a post method makes a new
     * subscription.
     */
    val generalFeedBackInteractor = GeneralFeedBackInteractor()

    fun postFeedBackData(
        imageFile: File?, feedbackType: String, feedBack: String, phoneNo: String,
        metaData: DeviceInfo
    ) {
        // Nothing is shown or posted when no view is attached. The callbacks below keep using this
        // same view and do not check again whether it is still attached; they are disposed with
        // the presenter, while the post itself still goes through.
        ifViewAttached(object : MvpBasePresenter.ViewAction<GeneralFeedBackView> {
            override fun run(view: GeneralFeedBackView) {
                view.showLoading(R.string.text_loading)
                // flatMap posts only after the token Single succeeds; a failed token lookup skips
                // the post and goes to the same error handler below. No scheduler is set here, so
                // the threads the callbacks run on depend on the Singles themselves.
                disposables.add(getToken(metaData).flatMap { token ->
                    generalFeedBackInteractor
                        .postFeedBackData(
                            token,
                            feedbackType,
                            imageFile,
                            feedBack,
                            phoneNo,
                            metaData
                        )
                }
                    .subscribe({ feedBackData ->
                        view.hideLoading()
                        // Success shows data.message from the response in a pop-up; nothing else
                        // in the response is checked here.
                        view.showPopUpDialog(feedBackData.data.message)
                    }, { throwable ->
                        view.hideLoading()

                        // Cases are tried top to bottom; anything that is none of the three
                        // exception types, including a null throwable, falls to else.
                        when (throwable) {
                            is MaintenanceModeException -> throwable.subtitleMsg?.let {
                                // A MaintenanceModeException with a null subtitleMsg shows the
                                // fixed fallback text instead.
                                view.showDialogPopUp(it)
                            } ?: run {
                                view.showDialogPopUp("Unexpected error occurred. Please try again later.")
                            }

                            is UserBlockedException -> view.showDialogPopUp(
                                throwable.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                false
                            ) {
                                // For a blocked user the dialog gets titleMessage, or the fallback
                                // text if that is null, plus false and a callback that logs the
                                // user out.
                                view.logout()
                            }

                            is IoExceptionThrowable -> {
                                // Connectivity failures show the string resource, not the
                                // exception's own message.
                                view.showDialogPopUp(R.string.text_no_Internet)
                            }
                            else -> {
                                // localizedMessage can be null, for example for an exception made
                                // without a message, so the fixed text covers that case.
                                view.showDialogPopUp(
                                    throwable?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }
                    }))
            }
        })
    }

    // Posts without an access token, for users who are not logged in
    fun postFeedBackDataForNotLogin(
        imageFile: File?, feedbackType: String, feedBack: String, phoneNo: String,
        metaData: DeviceInfo
    ) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<GeneralFeedBackView> {
            override fun run(view: GeneralFeedBackView) {
                view.showLoading(R.string.text_loading)
                // No token is fetched here: an empty string goes to the repository as the access
                // token, unchanged.
                disposables.add(generalFeedBackInteractor
                    .postFeedBackData("", feedbackType, imageFile, feedBack, phoneNo, metaData)
                    .subscribe({ feedBackData: GeneralFeedBack ->
                        view.hideLoading()
                        view.showPopUpDialog(feedBackData.data.message)
                    }, { throwable: Throwable? ->
                        view.hideLoading()

                        // Same mapping as in postFeedBackData, so a UserBlockedException still
                        // calls logout even on this path without a login.
                        when (throwable) {
                            is MaintenanceModeException -> throwable.subtitleMsg?.let {
                                view.showDialogPopUp(it)
                            } ?: run {
                                view.showDialogPopUp("Unexpected error occurred. Please try again later.")
                            }

                            is UserBlockedException -> view.showDialogPopUp(
                                throwable.titleMessage
                                    ?: "Unexpected error occurred. Please try again later.",
                                false
                            ) {
                                view.logout()
                            }

                            is IoExceptionThrowable -> {
                                view.showDialogPopUp(R.string.text_no_Internet)
                            }
                            else -> {
                                view.showDialogPopUp(
                                    throwable?.localizedMessage
                                        ?: "Unexpected error occurred. Please try again later."
                                )
                            }
                        }
                    }))
            }

        })
    }

}
