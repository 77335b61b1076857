/*
 * Fetches the user's purchase history and recommended products from the API service, with both
 * requests authenticated by the caller's access token. Both follow the same Single.create pattern
 * as the offers repository: the request runs on the io scheduler, the result is observed on the
 * main thread, a body becomes success, and an HTTP error status goes through the inherited
 * getErrorMessage. Transport failures are handled differently. Here they go through the inherited
 * getErrorStatus with the original throwable instead of a fixed message.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistory
import com.elnezo.crm.feature.shared.model.response.recommendedProducts.RecommendedProducts
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PurchaseHistoryRepository : BaseRepository() {

    fun getUserPurchaseHistory(accessToken : String, deviceInfo: DeviceInfo) : Single<UserPurchaseHistory>{
        return Single.create { e ->
            val apiService = RetrofitHelper().getApiService()
            // In this call the device JSON comes before the fixed id string, while
            // getRecommendedProducts puts the id second. Each order has to follow its own API
            // service method's parameters.
            e.setDisposable(apiService.getUserPurchaseHistory(accessToken, GlobalUtils.buildJsonString(deviceInfo), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // An empty body on a successful status fails with the generic message
                        // rather than emitting a value.
                        response.body()?.let { e.onSuccess(it) } ?: e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    // The throwable from the failed request is passed to getErrorStatus, so the
                    // error the caller receives comes from that result and not from a fixed
                    // string.
                    e.onError(getErrorStatus(it))
                }))
        }
    }

    fun getRecommendedProducts(accessToken: String, deviceInfo: DeviceInfo) : Single<RecommendedProducts>{
        return Single.create { e ->
            val apiService = RetrofitHelper().getApiService()
            // The access token is passed first, then the fixed id string, then the serialized
            // DeviceInfo.
            e.setDisposable(apiService.getRecommendedProducts(accessToken, "YOUR_APP_ID", GlobalUtils.buildJsonString(deviceInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()?.let { e.onSuccess(it) } ?: e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    // As in getUserPurchaseHistory, failures are converted by getErrorStatus and
                    // not by a fixed message.
                    e.onError(getErrorStatus(it))
                }))
        }
    }
}
