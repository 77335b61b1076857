/*
 * Fetches one page of product search results for an e-commerce type and search key, and returns
 * them as a Single. DeviceInfo is serialized to JSON and sent along with a fixed identifier
 * literal. The request runs on the io scheduler and its result arrives on the Android main thread.
 * A 2xx reply with a body is emitted; a null body, a non-2xx status or a thrown error goes out
 * through the error channel.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.search.Search
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SearchRepository : BaseRepository() {

    /**
     * eCommerceType and key may be null and are passed through unchanged, and pageNo is forwarded
     * with no range check here.
     */
    fun getProductSearchData(
        eCommerceType:String?,
        deviceInfo: DeviceInfo,
        key:String?,
        pageNo: Int
    ): Single<Search> {
        // setDisposable ties the inner Retrofit subscription to the returned Single, so disposing
        // the caller's subscription also disposes the request subscription.
        return Single.create { e ->
            e.setDisposable(RetrofitHelper().getApiService()
                .getSearchData(
                    "5e218f3cd9db101d9fd5665d",
                    GlobalUtils.buildJsonString(deviceInfo),
                    eCommerceType,
                    key,
                    pageNo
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
                        e.onError(
                            getErrorMessage(
                                response.errorBody(),
                                response.code().toString()
                            )
                        )
                    }
                }, { throwable ->
                    e.onError(getErrorStatus(throwable))
                }))
        }
    }

}
