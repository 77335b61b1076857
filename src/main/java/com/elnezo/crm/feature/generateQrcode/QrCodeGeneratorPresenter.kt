/*
 * Fetches data for the QR code screen and feeds it to the view. Both methods get a token from
 * getToken, flatMap it into a request, and on success hide the indicator and pass a string to
 * generateQrCode. Errors are routed by type. Maintenance errors and generic errors show a dialog.
 * A blocked user gets a dialog whose callback logs out. I/O errors are reported as offline.
 */
package com.elnezo.crm.feature.generateQrcode

import com.elnezo.crm.R
import com.elnezo.crm.feature.more.MoreInteractor
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class QrCodeGeneratorPresenter : BasePresenter<QrCodeGenerateView>() {
    val qrCodeGeneratorInteractor = QrCodeGeneratorInteractor()
    val moreInteractor = MoreInteractor()

    fun generateQrCode(deviceInfo: DeviceInfo) {
        // Nothing is requested when no view is attached, and the captured view receives all later
        // callbacks.
        ifViewAttached { view ->
            view.showLoading(R.string.text_loading)
            // The token emitted by getToken becomes the accessToken argument of the QR request.
            getToken(deviceInfo)
                .flatMap { qrCodeGeneratorInteractor.generateQrCode(it, deviceInfo) }
                .subscribe({ qrCodeGenerate ->
                    view.hideLoading()
                    // The code holds userId and token joined by a slash; for example, user 42 with
                    // token abc gives 42/abc.
                    view.generateQrCode(qrCodeGenerate.data.userId+"/"+qrCodeGenerate.data.token)
                }, {
                    view.hideLoading()
                    when (it) {
                        is MaintenanceModeException -> {
                            // Each branch falls back to the same generic text when the exception
                            // carries no message.
                            view.showDialogPopUp(it.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                        }
                        is UserBlockedException -> {
                            view.showDialogPopUp(it.titleMessage ?: "Unexpected error occurred. Please try again later.", false) {
                                view.logout()
                            }
                        }
                        is IoExceptionThrowable -> {
                            // Unlike getUserProfile, an I/O failure here shows the retryable
                            // no-internet layout instead of a dialog.
                            view.showNoInternetLayout()
                        }
                        else -> {
                            view.showDialogPopUp(it.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }
                })
        }
    }
    /**
     * Encodes the user's phone number instead of userId/token, and stores that number through
     * setPhoneNo before rendering.
     */
    fun getUserProfile(metaData: DeviceInfo) {
        // Uses the progress bar, where generateQrCode uses showLoading and hideLoading.
        ifViewAttached { view ->
            view.showProgressBar()
            getToken(metaData)
                .flatMap { moreInteractor.getProfile(it, metaData) }
                .subscribe({
                    view.hideProgressBar()
                    view.setPhoneNo(it.userProfileData.phoneNumber)
                    view.generateQrCode(it.userProfileData.phoneNumber)
                }, {
                    view.hideProgressBar()
                    when (it) {
                        is MaintenanceModeException -> {
                            view.showDialogPopUp(it.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                        }
                        is UserBlockedException -> {
                            view.showDialogPopUp(it.titleMessage ?: "Unexpected error occurred. Please try again later.", false) {
                                view.logout()
                            }
                        }
                        is IoExceptionThrowable -> {
                            // An I/O failure here only shows a dialog, so the no-internet layout
                            // and its retry stay hidden.
                            view.showDialogPopUp(R.string.text_no_Internet)
                        }
                        else -> {
                            view.showDialogPopUp(it.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                        }
                    }
                })
        }
    }

}
