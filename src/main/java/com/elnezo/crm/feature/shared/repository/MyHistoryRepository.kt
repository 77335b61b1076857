/*
 * Fetches one page of the user's history from the API service and exposes it as an RxJava Single.
 * The Retrofit call runs on the IO scheduler and its result arrives on the Android main thread. A
 * successful response with a body completes the Single. A failed status or a transport error
 * becomes an error through helpers inherited from BaseRepository.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.history.HistoryData
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyHistoryRepository : BaseRepository() {

    fun getMyHistoryData(accessToken: String, pageNo: Int, metaInfo: DeviceInfo) =
        Single.create<HistoryData> { single ->
            single.setDisposable(RetrofitHelper().getApiService()
                .getHistoryData(
                    accessToken,
                    GlobalUtils.buildJsonString(metaInfo),
                    pageNo,
                    "YOUR_APP_ACCESS_KEY"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A 2xx response with a null body still ends in an error, so subscribers
                        // never receive a null HistoryData.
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
