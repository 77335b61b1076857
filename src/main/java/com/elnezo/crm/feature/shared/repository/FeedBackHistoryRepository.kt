/*
 * Fetches a feedback history list and one entry's details, each as an RxJava Single that sends the
 * token and serialized DeviceInfo. Each Single unwraps the Retrofit Response on the main thread
 * and ends in exactly one onSuccess or onError. An empty 2xx body becomes a generic error, and
 * other failures become Throwables through the BaseRepository helpers.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistory
import com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail.FeedBackHistoryDetail
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FeedBackHistoryRepository : BaseRepository() {

    fun getFeedBackHistory(token: String, deviceInfo: DeviceInfo): Single<FeedBackHistory> {
        return Single.create { e ->
            val retrofitAPI = RetrofitHelper().apiService
            // Passing the subscription to setDisposable means that disposing the returned Single
            // cancels the call in flight and stops callbacks to e.
            e.setDisposable(retrofitAPI
                .getFeedBackHistory(token, "YOUR_CLIENT_ID", GlobalUtils.buildJsonString(deviceInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            e.onSuccess(response.body()!!)

                        } else {
                            // A 2xx with no body, such as a 204, fails here because a Single must
                            // emit a non-null value.
                            e.onError(Throwable("Unexpected error occurred. Please try again later."))
                        }
                    } else {
                        // The status code is passed as a string.
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    // Errors raised before any Response exists reach this branch and are mapped by
                    // getErrorStatus rather than getErrorMessage.
                    e.onError(getErrorStatus(it))
                }))
        }
    }

    /**
     * Works like getFeedBackHistory, but feedBackId selects the entry. It comes last in this
     * signature and is also passed last to getFeedBackHistoryDetail, after the token and device
     * JSON.
     */
    fun getFeedBackHistoryDetails(token: String, deviceInfo: DeviceInfo, feedBackId: String): Single<FeedBackHistoryDetail> {

        return Single.create { e ->
            val retrofitAPI = RetrofitHelper().apiService
            e.setDisposable(retrofitAPI
                .getFeedBackHistoryDetail(
                    token,
                    "YOUR_CLIENT_ID",
                    GlobalUtils.buildJsonString(deviceInfo),
                    feedBackId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            e.onSuccess(response.body()!!)
                        } else {
                            e.onError(Throwable("Unexpected error occurred. Please try again later."))
                        }
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    e.onError(getErrorStatus(it))
                }))
        }
    }
}
