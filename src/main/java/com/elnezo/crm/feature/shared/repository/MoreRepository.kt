/*
 * Fetches the user's profile and removes a device's push token registration, each as an RxJava
 * Single. Both methods wrap a Retrofit call, run it on the IO scheduler and hand results to the
 * main thread. Both treat an empty success body as an error. They differ in how HTTP errors become
 * messages and in whether disposal reaches the request.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister
import com.elnezo.crm.feature.shared.model.response.profile.UserProfileData
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoreRepository : BaseRepository() {

    fun getMyProfile(accessToken: String, metaData: DeviceInfo): Single<UserProfileData> {
        // setDisposable ties the inner request to the returned Single, so disposing it cancels the
        // network call; device metadata is sent as a JSON string.
        return Single.create { e ->
            e.setDisposable(RetrofitHelper()
                .getApiService().getUserProfile(accessToken, GlobalUtils.buildJsonString(metaData), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // Non-2xx responses become an error through the inherited getErrorMessage,
                        // using the raw error body and the status code.
                        val myProfileData = response.body()
                        if (myProfileData != null) {
                            e.onSuccess(myProfileData)
                        } else e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else e.onError(
                        getErrorMessage(
                            response.errorBody(),
                            response.code().toString()
                        )
                    )
                }) { error -> e.onError(getErrorStatus(error)) })
        }
    }

    /**
     * Uses the Firebase API service and sends no access token; the token register object is
     * serialised by GlobalUtils.buildGson.
     */
    fun unSubscribeFromFireBase(fcmTokenRegister: FcmTokenRegister): Single<JsonElement> {
        // Unlike getMyProfile, the inner subscription is not set on the emitter, so disposing the
        // result leaves the call running.
        return Single.create { e ->
            RetrofitHelper()
                .getFireBaseApiService().unRegisterUser(GlobalUtils.buildGson(fcmTokenRegister))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            e.onSuccess(data)
                        } else e.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else e.onError(Throwable(response.errorBody()?.let {
                        // Only the error body is passed, without the status code, and a null body
                        // yields a Throwable with a null message.
                        GlobalUtils.getErrorMessageNotification(
                            it
                        )
                    }))
                }) { error -> e.onError(getErrorStatus(error)) }
        }
    }
}
