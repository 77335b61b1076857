/*
 * Uploads a JSON log payload to a Kafka-style REST endpoint and reports the parsed JSON reply.
 * uploadLogFile builds a service with fixed log credentials on each call. It posts the body on the
 * IO scheduler and delivers the outcome on the main thread.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.network.ApiService
import com.elnezo.crm.network.LogServiceGenerator
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

object LogRepository : BaseRepository() {

    fun uploadLogFile(logJson: String?): Single<JsonElement> {
        return Single.create { e ->
            val apiService = LogServiceGenerator().createService(ApiService::class.java, "YOUR_LOG_USER", "YOUR_LOG_PASSWORD")
            val mediaType = MediaType.parse("application/vnd.kafka.json.v2+json")
            // A null logJson is sent as an empty body rather than failing before the request.
            val body = RequestBody.create(mediaType, logJson ?: "")
            apiService.uploadLog("application/vnd.kafka.json.v2+json", "application/vnd.kafka.v2+json, application/vnd.kafka+json, application/json", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            e.onSuccess(data)
                        } else e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else e.onError(Throwable("Unexpected error occurred. Please try again later."))
                }) { e.onError(Throwable("Unexpected error occurred. Please try again later.")) }
        }
    }
}
