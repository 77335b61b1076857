/*
 * Wraps three authenticated feedback calls as RxJava Singles: fetching feedback data for a bill
 * and store, posting a feedback form, and posting a customer-care request. Each method builds a
 * new API service through RetrofitHelper and passes the access token, the device info serialized
 * to JSON and a fixed app id string. The request runs on the io scheduler and its result arrives
 * on the Android main thread. The returned Single succeeds with the response body only when the
 * HTTP status is successful and a body is present. Otherwise it fails through BaseRepository's
 * getErrorMessage for a non-success status, or getErrorStatus for a thrown failure.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.customerCare.CustomerCare
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackPostData
import com.elnezo.crm.feature.shared.model.response.feedPostResponse.FeedBackPostResponse
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackData
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedBackRepository : BaseRepository() {

    /**
     * Looks up feedback data for one bill, identified by its bill number together with the store
     * code.
     */
    fun getFeedBackData(
        accessToken: String,
        billNumber: String,
        storeCode: String,
        metaData: DeviceInfo
    ): Single<FeedBackData> {
        // The inner subscription is handed to setDisposable, so disposing the returned Single also
        // disposes the in-flight request.
        return Single.create { emitter ->
            emitter.setDisposable(RetrofitHelper().getApiService()
                .getFeedData(
                    accessToken,
                    GlobalUtils.buildJsonString(metaData),
                    "YOUR_APP_ID",
                    billNumber,
                    storeCode
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            // A successful status can still carry no body, for example an empty
                            // 204 reply, and then the Single fails with a generic message instead
                            // of emitting null.
                            if (response.body() != null)
                                emitter.onSuccess(response.body()!!)
                            else emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                        } else {
                            // The raw error body and the status code as text (a 404 becomes "404")
                            // are turned into the Throwable by the inherited helper.
                            emitter.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                        }
                    },
                    {
                        // Reached when the call itself throws, such as on a network or parsing
                        // failure, rather than returning a response.
                        emitter.onError(getErrorStatus(it))
                    }
                ))
        }
    }

    /**
     * Serializes the feedback form with GlobalUtils.buildGson before sending it; the success and
     * failure handling is the same as in getFeedBackData.
     */
    fun postFeedBackData(
        accessToken: String,
        feedBackPostData: FeedBackPostData,
        metaData: DeviceInfo
    ): Single<FeedBackPostResponse> {
        // The outer Single only forwards the inner call's outcome, so its subscriber also receives
        // the result on the main thread.
        return Single.create { emitter ->
            RetrofitHelper().getApiService()
                .postFeedBackData(
                    accessToken,
                    GlobalUtils.buildJsonString(metaData),
                    "YOUR_APP_ID", GlobalUtils.buildGson(feedBackPostData)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            if (response.body() != null)
                                emitter.onSuccess(response.body()!!)
                            else emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                        } else {
                            emitter.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                        }
                    },
                    {
                        emitter.onError(getErrorStatus(it))
                    }
                )
        }
    }

    /**
     * Sends a customer-care request serialized with buildGson and answers with the same
     * FeedBackPostResponse type as postFeedBackData.
     */
    fun postCustomerCareFeedBack(
        accessToken: String,
        customerCare: CustomerCare,
        metaData: DeviceInfo
    ): Single<FeedBackPostResponse> {
        return Single.create { emitter ->
            RetrofitHelper().getApiService()
                .postCustomerCareFeedBack(
                    accessToken,
                    GlobalUtils.buildJsonString(metaData),
                    "YOUR_APP_ID",GlobalUtils.buildGson(customerCare))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            if (response.body() != null)
                                emitter.onSuccess(response.body()!!)
                            else emitter.onError(Throwable("Unexpected error occurred. Please try again later."))
                        } else {
                            emitter.onError(getErrorMessage(response.errorBody(), response.code().toString()))
                        }
                    },
                    {
                        emitter.onError(getErrorStatus(it))
                    }
                )
        }
    }
}
