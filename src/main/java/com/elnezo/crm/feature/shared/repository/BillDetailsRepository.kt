/*
 * Fetches the details of one bill for a shop code, using an access token and device info, and
 * returns them as a Single. It follows the same flow as the phone registration call: the request
 * runs on the IO thread and delivers on the main thread. A successful response with an empty body
 * becomes a generic error. Failed responses and thrown errors are mapped by the base repository.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsList
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BillDetailsRepository : BaseRepository() {

    fun getBillDetails(
        accessToken: String,
        metaData: DeviceInfo,
        billNumber: String,
        shopCode: String
    ): Single<BillDetailsList> {

        return Single.create { emitter ->
            val call = RetrofitHelper().apiService.getBillDetails(
                accessToken,
                GlobalUtils.buildJsonString(metaData),
                "YOUR_POINT_ID",
                billNumber,
                shopCode
            )
            // Disposing the returned Single disposes this inner subscription through
            // setDisposable.
            emitter.setDisposable(call.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if (it.isSuccessful) {
                        // A null body on a 2xx response is reported as an error, not as success.
                        it.body()?.let { responseData ->
                            emitter.onSuccess(responseData)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        // The error body is read exactly once here. The status code is passed as a
                        // string, so the base repository can match "503" and "403".
                        emitter.onError(getErrorMessage(it.errorBody(), it.code().toString()))
                    }
                }, { error ->
                    emitter.onError(getErrorStatus(error))
                }))
        }
    }
}
