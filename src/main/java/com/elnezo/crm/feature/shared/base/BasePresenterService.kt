/*
 * Runs the same token flow as BasePresenter, but reads and writes AuthPreference through a Context
 * instead of calling the view, so it needs no attached view. getToken emits the stored token when
 * it is valid. Otherwise it refreshes, saves the login and emits the token read back from
 * preferences. A refresh error is passed on to the Single's subscriber.
 */
package com.elnezo.crm.feature.shared.base

import android.content.Context
import com.elnezo.crm.feature.deeplink.AppLinkInteractor
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.Single

open class BasePresenterService<T : BaseView> : MvpBasePresenter<T>() {

    internal val appLinkInteractor = AppLinkInteractor()

    fun getToken(context: Context?, metadata: DeviceInfo): Single<String> {
        return Single.create { e ->
            if (isTokenValid(context)) {
                e.onSuccess(getTokenFromPreference(context))
            } else {
                appLinkInteractor.doRefresh(getRefreshToken(context), metadata)
                        .subscribe(
                                { login ->
                                    saveLoginResponse(context, login)
                                    // Reading the token back after saving means the emitted value
                                    // is whatever saveUserLoggedIn stored.
                                    e.onSuccess(getTokenFromPreference(context))
                                },
                                { e.onError(it) })
            }
        }
    }

    /**
     * These helpers forward to AuthPreference and pass the nullable Context through unchanged.
     */
    fun saveLoginResponse(context: Context?, login: Login) {
        AuthPreference.saveUserLoggedIn(context, login)
    }

    fun getRefreshToken(context: Context?): String {
        return AuthPreference.getRefreshToken(context)
    }

    fun isTokenValid(context: Context?): Boolean {
        return AuthPreference.isTokenValid(context)
    }

    fun getTokenFromPreference(context: Context?): String {
        return AuthPreference.getToken(context)
    }

}
