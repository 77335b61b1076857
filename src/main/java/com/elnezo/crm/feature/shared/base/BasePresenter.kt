/*
 * Gives MVP presenters a shared way to get an access token and to turn errors into dialogs on the
 * attached view. getToken asks the view whether its stored token is valid. If it is not, getToken
 * refreshes through the AppLinkInteractor, has the view save the new login, and then emits the
 * view's token. showError picks a dialog by exception type. All view work runs inside
 * ifViewAttached, so nothing happens while no view is attached.
 */
package com.elnezo.crm.feature.shared.base

import com.elnezo.crm.R
import com.elnezo.crm.feature.deeplink.AppLinkInteractor
import com.elnezo.crm.feature.shared.exception.IoExceptionThrowable
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<T : BaseView> : MvpBasePresenter<T>() {

    internal val appLinkInteractor = AppLinkInteractor()

    /** The requests started for the view; disposed when the presenter is destroyed with its screen. */
    internal val disposables = CompositeDisposable()

    override fun destroy() {
        super.destroy()
        // clear disposes the added requests but leaves the container open for later additions.
        disposables.clear()
    }

    fun getToken(metaData: DeviceInfo): Single<String> {
        return Single.create { e ->
            ifViewAttached { view ->
                if (view.isTokenValid()) {
                    e.onSuccess(view.getToken())
                } else {
                    // The refreshed login is saved on the view before view.getToken() is read, so
                    // the emitted token is the new one.
                    appLinkInteractor.doRefresh(view.getRefreshToken(), metaData)
                            .subscribe(
                                    { login ->
                                        view.saveLoginResponse(login)
                                        e.onSuccess(view.getToken())
                                    },
                                    {
                                        // A failed refresh shows a non-cancelable session-expired
                                        // dialog, and its OK action logs the user out.
                                        view.showDialogPopUp(R.string.session_expired, false) {
                                            view.logout()
                                        }
                                    }
                            )
                }
            }
        }
    }

    fun showError(throwable: Throwable) {
        // Each text branch falls back to the same generic message when the exception carries none.
        // Only a blocked user gets a non-cancelable dialog that logs out on OK.
        ifViewAttached { view ->
            if (throwable is MaintenanceModeException)
                view.showDialogPopUp(throwable.subtitleMsg ?: "Unexpected error occurred. Please try again later.")
            else if (throwable is UserBlockedException)
                view.showDialogPopUp(throwable.titleMessage ?:
                "Unexpected error occurred. Please try again later.", false) {
                    view.logout()
                }
            else if (throwable is IoExceptionThrowable)
                // Network failures show a fixed string resource rather than the exception's own
                // text.
                view.showDialogPopUp(R.string.text_no_Internet)
            else view.showDialogPopUp(throwable.localizedMessage ?: "Unexpected error occurred. Please try again later.")
        }
    }
}
