/*
 * Requests a QR code from the API using the caller's access token and the device info serialized
 * to JSON, and returns the result as a Single. The Retrofit call runs on the io scheduler and
 * delivers its result on the Android main thread. A 2xx reply with a body becomes the Single's
 * value; a missing body, a non-2xx status or a thrown error each becomes an error.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.qrCodeGenerate.QrCodeGenerate
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QrGeneratorRepository : BaseRepository() {

    fun generateQrCode(
        accessToken: String,
        deviceInfo: DeviceInfo
    ): Single<QrCodeGenerate> {
        // Nothing is sent until the returned Single is subscribed, and each subscription builds a
        // new RetrofitHelper and sends its own request.
        return Single.create { e ->
            RetrofitHelper().getApiService()
                .generateQrCode(accessToken, GlobalUtils.buildJsonString(deviceInfo))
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
                        // For a non-2xx reply, the raw error body and the status code as text (404
                        // becomes "404") go to the inherited getErrorMessage, and its result is
                        // the error emitted.
                        e.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                    }
                }, { throwable ->
                    e.onError(getErrorStatus(throwable))
                })
        }
    }

}
