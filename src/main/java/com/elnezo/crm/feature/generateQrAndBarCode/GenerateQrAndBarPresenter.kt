/*
 * Fetches the user profile for the card screen and reports back to its view. A token is fetched
 * first and then used to request the profile. On success the card numbers go to the view's list
 * and are then saved. On failure the error type decides which dialog is shown.
 */
package com.elnezo.crm.feature.generateQrAndBarCode

import com.elnezo.crm.R
import com.elnezo.crm.feature.more.MoreInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class GenerateQrAndBarPresenter : BasePresenter<GenerateQrAndBarCodeView>() {
    val moreInteractor = MoreInteractor()
    fun getUserProfile(metaData: DeviceInfo) {
        // Runs only if a view is attached when called; the callbacks below use the view captured
        // here.
        ifViewAttached { view ->
            view.showProgressBar()
            // The profile request starts only after the token arrives, and it uses that token.
            getToken(metaData).flatMap {
                moreInteractor.getProfile(it, metaData)
            }.subscribe({
                view.hideProgressBar()
                // setAdapter ignores an empty list, but saveLpCardNo below still stores it.
                view.setAdapter(it.userProfileData.lpcardno)
                view.saveLpCardNo(it.userProfileData.lpcardno)
            }, {
                view.hideProgressBar()
                // Maintenance errors show their subtitle and blocked users are logged out when the
                // dialog closes. Connection errors show the no-internet text. Any other error
                // shows its message, or a generic fallback when the message is null.
                when (it) {
                    is MaintenanceModeException -> {
                        view.showDialogPopUp(it.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                    }
                    is UserBlockedException -> {
                        view.showDialogPopUp(
                            it.titleMessage ?: "Unexpected error occurred. Please try again later.",
                            false
                        ) {
                            view.logout()
                        }
                    }
                    is IoExceptionThrowable -> {
                        view.showDialogPopUp(R.string.text_no_Internet)
                    }
                    else -> {
                        view.showDialogPopUp(it?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                    }
                }
            })
        }
    }
}
