/*
 * Wraps two notification API calls, a paged notification list and the list of categories, in
 * RxJava Singles. Both pass the device info as a JSON string, run the request on the IO scheduler
 * and observe on the Android main thread. Both map responses the same way: the body on success,
 * and an inherited error helper on a non-success status or a transport failure.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.notification.NotificationCategoryData
import com.elnezo.crm.feature.shared.model.response.notification.NotificationResponse
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationRepository : BaseRepository() {

    fun getNotification(
        token: String, category: String,
        metaData: DeviceInfo,
        pageNo: Int
    ): Single<NotificationResponse> {
        // The inner subscription is handed to setDisposable, so disposing the returned Single also
        // disposes the in-flight request.
        return Single.create { single ->
            single.setDisposable(RetrofitHelper().getApiService().getNotificationData(token, GlobalUtils.buildJsonString(metaData), category, pageNo, "YOUR_APP_ACCESS_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()?.let { data ->
                            single.onSuccess(data)
                        } ?: single.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        single.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, { error ->
                    single.onError(getErrorStatus(error))
                }))
        }
    }

    fun getNotificationCategory(accessToken: String, metaData: DeviceInfo): Single<List<NotificationCategoryData>> {
        return Single.create { single ->
            single.setDisposable(RetrofitHelper().getApiService().getNotificationCategory(accessToken, "YOUR_APP_ACCESS_KEY", GlobalUtils.buildJsonString(metaData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A successful body whose data field is null yields an empty list rather
                        // than an error; only a missing body is an error.
                        response.body()?.let { data ->
                            single.onSuccess(data.data ?: emptyList())
                        } ?: single.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        // For a non-2xx status, the error body and the status code as a string,
                        // such as "404", go to getErrorMessage.
                        single.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, { error ->
                    single.onError(getErrorStatus(error))
                }))
        }
    }
}
