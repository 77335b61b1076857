/*
 * Wraps the app's remote calls for login, home data, locations, push registration and pop-ups in
 * cold RxJava Singles that callers subscribe to. Every method follows one path: GlobalUtils builds
 * the request body or metadata string, the Retrofit call starts on the io scheduler and switches
 * to the main thread, and the Response becomes either its body or an error. HTTP failures go
 * through getErrorMessage with the status code as text. Transport failures go through
 * getErrorStatus or a fixed message, depending on the method. Each subscription constructs a new
 * RetrofitHelper and sends a fresh request, so subscribing twice sends the request twice.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.FcmTokenRegister
import com.elnezo.crm.feature.shared.model.request.login.GenerateAccessToken
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocations
import com.elnezo.crm.feature.shared.model.response.home.HomeM
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppLinkRepository : BaseRepository() {

    /**
     * GlobalUtils.getLoginRequest builds the login body from the four nullable credentials, and
     * the device metadata travels as a JSON string. None of the nulls is checked here.
     */
    fun doLogin(
        userId: String?,
        deepLinkToken: String?,
        phoneNo: String?,
        code: String?,
        metaData: DeviceInfo
    ): Single<Login> {

        // This callback runs once per subscriber, so nothing goes over the network until something
        // subscribes.
        return Single.create { emitter ->

            RetrofitHelper().apiService.doLogin(
                GlobalUtils.buildGson(
                    GlobalUtils.getLoginRequest(userId,deepLinkToken, phoneNo, code)
                ),
                GlobalUtils.buildJsonString(metaData)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // isSuccessful covers 2xx statuses. A 2xx response with an empty body still
                    // fails, through the elvis branch below.
                    if (it.isSuccessful) {
                        // let returns the Unit from onSuccess, which is non-null, so the elvis
                        // error fires only when body() is null.
                        it.body()?.let { login ->
                            emitter.onSuccess(login)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        // The status code is passed as text, so a 401 reaches getErrorMessage as
                        // "401", together with the raw error body.
                        emitter.onError(
                            getErrorMessage(
                                it.errorBody(),
                                it.code().toString()
                            )
                        )
                    }
                }, {
                    // Exceptions thrown by the call itself, not HTTP error statuses, land here and
                    // are mapped by getErrorStatus.
                    emitter.onError(getErrorStatus(it))
                })
        }
    }

    fun getDashBoardData(accessToken: String, metaInfo: DeviceInfo): Single<HomeM> {

        // setDisposable ties the inner Retrofit subscription to this emitter, so disposing the
        // returned Single also disposes the request subscription.
        return Single.create { emitter ->

            emitter.setDisposable(RetrofitHelper().apiService.getDashboardData(accessToken,GlobalUtils.buildJsonString(metaInfo), "APP_ID_PLACEHOLDER")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        it.body()?.let { home ->
                            emitter.onSuccess(home)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        emitter.onError(
                            getErrorMessage(
                                it.errorBody(),
                                it.code().toString()
                            )
                        )
                    }
                }, {
                    emitter.onError(getErrorStatus(it))
                }))
        }
    }


    fun subscribeToFireBase(
        fcmTokenRegister: FcmTokenRegister
    ): Single<JsonElement> {

        // This call uses fireBaseApiService rather than apiService. The token object is serialized
        // with buildGson, the same way as the login body.
        return Single.create { emitter ->

            RetrofitHelper().fireBaseApiService.subscribeFcmToken(
                GlobalUtils.buildGson(fcmTokenRegister)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        // Any JSON element in a 2xx body counts as success. Its contents are not
                        // inspected.
                        it.body()?.let { response ->
                            emitter.onSuccess(response)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        emitter.onError(
                            getErrorMessage(
                                it.errorBody(),
                                it.code().toString()
                            )
                        )
                    }
                }, {
                    emitter.onError(getErrorStatus(it))
                })
        }
    }

    fun getElneZoLocations(accessToken: String, metaInfo: DeviceInfo): Single<ElneZoLocations> {

        // Same shape as getDashBoardData, including the disposable link. Only the endpoint and the
        // body type differ.
        return Single.create { emitter ->

            emitter.setDisposable(RetrofitHelper().apiService.getElneZoLocation(
                accessToken,
                GlobalUtils.buildJsonString(metaInfo),
                "APP_ID_PLACEHOLDER"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        it.body()?.let { location ->
                            emitter.onSuccess(location)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        emitter.onError(
                            getErrorMessage(
                                it.errorBody(),
                                it.code().toString()
                            )
                        )
                    }
                }, {
                    emitter.onError(getErrorStatus(it))
                }))
        }
    }

    /**
     * Calls the same doLogin endpoint as the login method above, but with a body from
     * getAccessTokenRequest and an extra third argument, so both methods yield a Login.
     */
    fun doLoginToGenerateAccessToken(generateAccessToken: GenerateAccessToken, metaData: DeviceInfo): Single<Login> {

        return Single.create { emitter ->

            RetrofitHelper().apiService.doLogin(
                GlobalUtils.buildGson(GlobalUtils.getAccessTokenRequest(generateAccessToken)),
                GlobalUtils.buildJsonString(metaData), "APP_ID_PLACEHOLDER"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        it.body()?.let { login ->
                            emitter.onSuccess(login)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        emitter.onError(
                            getErrorMessage(
                                it.errorBody(),
                                it.code().toString()
                            )
                        )
                    }
                }, {
                    // Unlike doLogin, the throwable is dropped here, and every transport failure
                    // reaches the caller as the same fixed message.
                    emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                })
        }
    }

    fun getPopUpData(deviceInfo: DeviceInfo): Single<PopUpData> {

        // Here the app id comes first and the metadata second, the reverse of the order in the
        // dashboard and locations calls.
        return Single.create { emitter ->

            emitter.setDisposable(RetrofitHelper().apiService.getPopUpData(
                "APP_ID_PLACEHOLDER",
                GlobalUtils.buildJsonString(deviceInfo)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (it.isSuccessful) {
                        it.body()?.let { response ->
                            emitter.onSuccess(response)
                        } ?: emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                    } else {
                        emitter.onError(getErrorMessage(it.errorBody(), it.code().toString()))
                    }

                }, {
                    // As in the access-token login, transport failures collapse into the fixed
                    // message, so the caller cannot tell a timeout from a parse error.
                    emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                }))
        }
    }

}
