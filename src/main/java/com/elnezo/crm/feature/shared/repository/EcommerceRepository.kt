/*
 * Wraps two catalog requests in RxJava Singles: the category list for an eCommerceType, and the
 * items of one category. Both serialize DeviceInfo to JSON, send it with the type, and unwrap the
 * Retrofit Response. Each ends in exactly one result: the body on a 2xx with a body, a generic
 * Throwable on an empty 2xx, and otherwise an error from the BaseRepository helpers.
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

object EcommerceRepository : BaseRepository() {

    /**
     * Emits the OffersCategory body. A successful response with no body is turned into an error,
     * because a Single cannot emit null.
     */
    fun getEcommerceCategory(
        eCommerceType: String,
        deviceInfo: DeviceInfo
    ): Single<OffersCategory> {

        // Single.create defers the work, so each subscriber gets its own RetrofitHelper and HTTP
        // call. Nothing is sent when this method is merely called.
        return Single.create { e ->
            val retrofitAPI = RetrofitHelper().apiService
            // Work runs on the IO scheduler, but results are delivered on the main thread, so
            // subscribers get success or error there. Disposing the Single disposes the request.
            e.setDisposable(retrofitAPI
                .getEcommerceCategory(
                    "YOUR_CLIENT_ID",
                    GlobalUtils.buildJsonString(deviceInfo),
                    eCommerceType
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
                        // A non-2xx such as 404 hands the error body and the code "404" to
                        // getErrorMessage, and its result becomes the error.
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, {
                    // Failures that arrive with no Response to inspect are mapped through
                    // getErrorStatus instead.
                    e.onError(getErrorStatus(it))
                }))
        }
    }


    /**
     * Follows the same flow as getEcommerceCategory, adding categoryCode, which may be null and is
     * passed on unchanged.
     */
    fun getEcommerceCategoryItems(
        eCommerceType: String,
        categoryCode: String?,
        deviceInfo: DeviceInfo
    ): Single<Offers> {

        return Single.create { e ->
            val retrofitAPI = RetrofitHelper().apiService
            e.setDisposable(retrofitAPI
                .getEcommerceItems(
                    "YOUR_CLIENT_ID",
                    GlobalUtils.buildJsonString(deviceInfo),
                    eCommerceType,
                    categoryCode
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
