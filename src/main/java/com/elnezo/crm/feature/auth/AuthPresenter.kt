/*
 * Runs the phone-number sign-in flow for an AuthView. Each action shows a loading indicator, calls
 * an interactor and hides the indicator when the call succeeds or fails. Work runs only while a
 * view is attached, and that view receives the callbacks. Phone registration serves both the first
 * send and the resend, which differ only in how they react to the result.
 */
package com.elnezo.crm.feature.auth

import android.content.Context
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BasePresenter
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo

class AuthPresenter(context: Context) : BasePresenter<AuthView>() {

    var context: Context = context
    /**
     * Each presenter creates its own AuthInteractor, and both registration methods use it.
     */
    var authInteractor = AuthInteractor()

    /**
     * The view stores the number and opens verification only after registration succeeds. On
     * failure the loading indicator is hidden and the error is shown.
     */
    fun sendUserPhoneNo(phoneNo: String, metaData : DeviceInfo) {
        ifViewAttached {
            it.showLoading(R.string.text_loading)
            authInteractor.registerPhoneNo(
                phoneNo,metaData
            ).subscribe({ _ ->
                it.hideLoading()
                it.setPhoneNo(phoneNo)
                it.navigateToVerify()
            },{ e ->
                it.hideLoading()
                showError(e)
            })
        }
    }

    fun sendUserPhoneNoOnResend(phoneNo: String, metaData : DeviceInfo) {
        ifViewAttached {
            it.showLoading(R.string.text_loading)
            authInteractor.registerPhoneNo(
                phoneNo,metaData
            ).subscribe({ result ->
                it.hideLoading()
                // On a resend, success shows the server's message in a dialog but neither stores
                // the number nor navigates.
                it.showDialogPopUp(result.data.message)
            },{ e ->
                it?.hideLoading()
                // The error's type picks the dialog, and each text branch falls back to a fixed
                // message when the exception text is null.
                when(e){
                    is MaintenanceModeException -> {
                        it.showDialogPopUp(e.subtitleMsg ?: "Unexpected error occurred. Please try again later.") }
                    is UserBlockedException ->
                    { it.showDialogPopUp(
                        e.titleMessage ?: "Unexpected error occurred. Please try again later.", false) {
                        // For a blocked user, the dialog's callback logs the user out.
                        it.logout()
                    }
                    }
                    is IoExceptionThrowable -> it?.showDialogPopUp(R.string.text_no_Internet)
                    else ->  it?.showDialogPopUp(
                        e?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                }

            })
        }
    }

    fun doLogin(userId: String, deepLinkToken: String,phoneNo: String, code: String, metaData : DeviceInfo) {
        ifViewAttached {
            it.showLoading(R.string.text_loading)
            // Login sends the user id and deep link token along with the number and code.
            appLinkInteractor.doLogin(userId,deepLinkToken,phoneNo,code,metaData).subscribe({ login ->
                it.hideLoading()
                // The response, number and code are all stored before navigateToHome is called.
                it.saveLoginResponse(login)
                it.setPhoneNo(phoneNo)
                it.saveCode(code)
                it.navigateToHome()

            }, { e ->
                it.hideLoading()
                showError(e)
            })
        }
    }
}
