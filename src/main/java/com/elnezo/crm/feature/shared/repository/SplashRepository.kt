/*
 * Fetches app info from the API, sending the device metadata serialized to JSON together with a
 * fixed identifier literal, and exposes the reply as a Single. The call runs on the io scheduler
 * and its result is delivered on the Android main thread. The body of a 2xx reply is the success
 * value; anything else becomes an error.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfo
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SplashRepository : BaseRepository() {

    fun getAppInfo(
        metaData: DeviceInfo
    ): Single<AppInfo> {
        // Disposing the returned Single also disposes the inner request subscription, because that
        // subscription is registered through setDisposable.
        return Single.create { e ->
            e.setDisposable(RetrofitHelper().getApiService()
                .getAppInfo("5e218f3cd9db101d9fd5665d", GlobalUtils.buildJsonString(metaData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A 2xx reply alone is not enough, because it can carry no body (for
                        // example a 204). That case becomes a generic error rather than reaching
                        // the !! below.
                        if (response.body() != null) {
                            e.onSuccess(response.body()!!)
                        } else {
                            e.onError(Throwable("Unexpected error occurred. Please try again later."))
                        }
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, { throwable ->
                    e.onError(getErrorStatus(throwable))
                }))
        }
    }

}
