/*
 * Registers a phone number with the backend and exposes the result as a Single. The request body
 * is a smart-link post model built from the number, and the device info goes along as a JSON
 * string. Success yields the response body, and failures are turned into errors by the base
 * repository's mappers.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.SmartLinkResponse
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthRepository:BaseRepository() {

    fun registerPhoneNo(phoneNo: String, metaData: DeviceInfo):Single<SmartLinkResponse>{

        return Single.create { emitter ->
            val call = RetrofitHelper().apiService.doPhoneRegister(
                GlobalUtils.buildGson(GlobalUtils.getSmartLinkPostModel(phoneNo)),
                GlobalUtils.buildJsonString(metaData)
            )
            // setDisposable ties this subscription to the Single, so disposing the Single cancels
            // the request. Work runs on the IO scheduler, and results arrive on the main thread.
            emitter.setDisposable(call.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if (it.isSuccessful) {
                        // A successful response with a null body still fails, with the generic
                        // message.
                        it.body()?.let { responseData ->
                            emitter.onSuccess(responseData)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        // A 503 becomes a maintenance exception and a 403 a blocked-user one. Any
                        // other code gives a Throwable carrying the first error's detail.
                        emitter.onError(getErrorMessage(it.errorBody(), it.code().toString()))
                    }
                }, { error ->
                    emitter.onError(getErrorStatus(error))
                }))
        }
    }

}
