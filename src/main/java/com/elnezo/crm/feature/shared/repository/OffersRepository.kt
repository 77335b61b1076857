/*
 * Wraps two Retrofit requests, one for offer categories and one for the offers in a category, in
 * RxJava Singles that deliver their results on the Android main thread. Each method creates a new
 * API service and serializes the DeviceInfo to a JSON string with GlobalUtils. The request runs on
 * the io scheduler. A successful response with a body becomes the Single's value, an error status
 * goes through the inherited getErrorMessage, and every other outcome fails with one generic
 * message.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.offers.Offers
import com.elnezo.crm.feature.shared.model.response.offersCategory.OffersCategory
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OffersRepository : BaseRepository() {

    fun getOfferCategory(deviceInfo: DeviceInfo): Single<OffersCategory> {
        return Single.create { e ->
            val apiService = RetrofitHelper().getApiService()
            // Setting the inner subscription as the emitter's disposable means that disposing the
            // returned Single also disposes the request subscription.
            e.setDisposable(apiService.getOffersCategory("YOUR_APP_ID", GlobalUtils.buildJsonString(deviceInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A successful status with no body still fails here, because a Single
                        // cannot emit null.
                        response.body()?.let { e.onSuccess(it) } ?: e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    // Any transport or conversion failure is replaced by the fixed message, so the
                    // original cause is discarded.
                    e.onError(Throwable("Unexpected error occurred. Please try again later."))
                }))
        }
    }

    fun getOffer(categoryCode: String?, deviceInfo: DeviceInfo): Single<Offers> {
        return Single.create { e ->
            val apiService = RetrofitHelper().getApiService()
            // categoryCode is nullable and is forwarded unchanged. The argument order must match
            // the parameters of getOffers on the API service.
            e.setDisposable(apiService.getOffers("YOUR_APP_ID", GlobalUtils.buildJsonString(deviceInfo), categoryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()?.let { e.onSuccess(it) } ?: e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    e.onError(Throwable("Unexpected error occurred. Please try again later."))
                }))
        }
    }
}
