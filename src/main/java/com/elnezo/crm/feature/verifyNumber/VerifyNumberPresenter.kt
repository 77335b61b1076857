/*
 * Runs the verify screen's two requests, resending the code to a phone number and logging in with
 * the entered code, and reports each outcome to the attached view. Each request shows loading,
 * subscribes to an interactor stream, and adds the subscription to a shared CompositeDisposable
 * that destroy clears. Both error handlers map exception types to dialogs in the same way and fall
 * back to a fixed message.
 */
package com.elnezo.crm.feature.verifyNumber

import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthInteractor
import com.elnezo.crm.feature.deeplink.AppLinkInteractor
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.SmartLinkResponse
import com.elnezo.crm.feature.shared.model.Login
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class VerifyNumberPresenter : MvpBasePresenter<VerifyNumberView>() {

    /**
     * Both interactors are reassignable vars created with the presenter.
     */
    var authInteractor = AuthInteractor()
    var appLinkInteractor = AppLinkInteractor()
    // The requests started for the view; disposed when the presenter is destroyed with its screen.
    private val disposables = CompositeDisposable()

    override fun destroy() {
        super.destroy()
        // Clearing after super.destroy disposes any request still in flight, so its callbacks do
        // not reach a screen that is gone. The container can still be used afterwards.
        disposables.clear()
    }

    fun sendUserPhoneNo(phoneNo: String, metaData: DeviceInfo) {
        // If no view is attached, nothing runs and no request is started.
        ifViewAttached(object : ViewAction<VerifyNumberView> {
            override fun run(view: VerifyNumberView) {
                view.showLoading(R.string.text_loading)
                disposables.add(authInteractor.registerPhoneNo(phoneNo, metaData)
                        .subscribe(object : Consumer<SmartLinkResponse> {
                            override fun accept(response: SmartLinkResponse) {
                                view.hideLoading()
                               // The response message is only shown in a dialog. The user stays on
                               // this screen to enter the code.
                               view.showDialogPopUp(response.data.message)
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(t: Throwable?) {
                                view.hideLoading()
                                // Maintenance errors show their subtitle, and blocked-user errors
                                // show their title with an action that logs the user out. I/O
                                // failures show the no-internet text, and any other error shows
                                // its localized message. Null texts fall back to the fixed
                                // message.
                                when (t) {
                                    is MaintenanceModeException -> view.showDialogPopUp(t.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                                    is UserBlockedException -> view.showDialogPopUp(t.titleMessage ?: "Unexpected error occurred. Please try again later.", false, {
                                        view.logout()
                                    })
                                    is IoExceptionThrowable -> view.showDialogPopUp(R.string.text_no_Internet)
                                    else -> view.showDialogPopUp(t?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                                }
                            }
                        }))
            }
        })
    }


    /**
     * The callbacks use the view captured when the request started.
     */
    fun doLogin(userId: String, deepLinkToken: String, phoneNo: String,code:String,metaData: DeviceInfo) {
        ifViewAttached(object : ViewAction<VerifyNumberView> {
            override fun run(view: VerifyNumberView) {
                view.showLoading(R.string.text_loading)
                disposables.add(appLinkInteractor.doLogin(userId, deepLinkToken, phoneNo,code, metaData)
                        .subscribe(object : Consumer<Login> {
                            override fun accept(response: Login) {
                                view.hideLoading()
                                // The login response and the code are saved before navigateToHome,
                                // because that navigation clears every activity.
                                view.saveLoginResponse(response)
                                view.saveCode(code)
                                view.navigateToHome()
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(t: Throwable?) {
                                view.hideLoading()
                                // Works the same way as the error mapping in sendUserPhoneNo:
                                // maintenance, blocked user, I/O failure, then a fallback.
                                when (t) {
                                    is MaintenanceModeException -> view.showDialogPopUp(t.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
                                    is UserBlockedException -> view.showDialogPopUp(t.titleMessage ?: "Unexpected error occurred. Please try again later.", false, {
                                        view.logout()
                                    })
                                    is IoExceptionThrowable -> view.showDialogPopUp(R.string.text_no_Internet)
                                    else -> view.showDialogPopUp(t?.localizedMessage ?: "Unexpected error occurred. Please try again later.")
                                }
                            }
                        }))
            }
        })
    }

}
