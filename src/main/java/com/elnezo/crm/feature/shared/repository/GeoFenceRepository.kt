/*
 * Sends a geofence event to the backend and turns the Retrofit response into a single result.
 * notifyGeoFence wraps the API call in its own Single, runs the request on the IO scheduler and
 * delivers the outcome on the Android main thread. It maps HTTP failures and empty bodies to
 * errors.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.geofence.GeoFence
import com.elnezo.crm.feature.shared.model.response.success.LogUploadData
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GeoFenceRepository : BaseRepository() {

    fun notifyGeoFence(accessToken: String, geoFence: GeoFence): Single<LogUploadData> {
        // The inner subscription is not handed to the emitter, so disposing the returned Single
        // does not cancel the request.
        return Single.create { e ->
            RetrofitHelper()
                .getApiService().notifyGeoFence(accessToken, "YOUR_APP_ID", GlobalUtils.buildGson(geoFence))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        val data = response.body()
                        // A 2xx response with no body still fails, with a generic message.
                        if (data != null) {
                            e.onSuccess(data)
                        } else e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else e.onError(Throwable(response.errorBody()?.let {
                        // The error text is built from the error body plus the status code as a
                        // string; if errorBody is null, the Throwable carries a null message.
                        GlobalUtils.getErrorMessage(
                            it,
                            response.code().toString()
                        )
                    }))
                }) { error -> e.onError(getErrorStatus(error)) }
        }
    }
}
