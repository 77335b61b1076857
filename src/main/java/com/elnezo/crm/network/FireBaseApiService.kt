package com.elnezo.crm.network

import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The push-token service: links a device's push token to the signed-in user, and withdraws it on
 * logout.
 */
interface FireBaseApiService {

    @POST("push/v1/subscribe")
    fun subscribeFcmToken(@Body body: JsonElement): Observable<Response<JsonElement>>

    @POST("push/v1/unsubscribe")
    fun unRegisterUser(@Body body: JsonElement): Observable<Response<JsonElement>>
}
