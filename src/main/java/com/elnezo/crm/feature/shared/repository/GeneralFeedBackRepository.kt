/*
 * Sends a general feedback entry, with an optional image, as a multipart request and returns the
 * result as an RxJava Single. The feedback type, phone number and feedback text each become a
 * text/plain part. The image, when given, becomes a form-data file part. The call uses the same
 * access token, JSON device info and fixed app id as the other repositories, running on io and
 * delivering results on the main thread. Success and failure are resolved by the same body-null
 * and status checks through BaseRepository.
 */
package com.elnezo.crm.feature.shared.repository

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.generalFeedBack.GeneralFeedBack
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GeneralFeedBackRepository : BaseRepository() {

    fun postGeneralFeedBack(
        accessToken: String,
        feedBackType: String,
        imageFile: File?,
        feedBack: String,
        phoneNo: String,
        metaData: DeviceInfo
    ): Single<GeneralFeedBack> {
        return Single.create { emitter ->
            val type = MediaType.parse("text/plain")
            // A wildcard media type lets the image part carry any file type unchanged.
            val imageType = MediaType.parse("*/*")
            // Stays null when no image file is given, so the request goes out with only the three
            // text parts.
            var part: MultipartBody.Part? = null
            if (imageFile != null) {
                val requestFile: RequestBody = RequestBody.create(imageType, imageFile)
                // The file goes under the form field "image", using the file's own name as the
                // upload filename.
                part = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
            }

            // The text parts are passed in this order (type, phone number, feedback text), which
            // must match the service method's parameter order.
            RetrofitHelper().getApiService()
                .postGeneralFeedData(
                    accessToken,
                    GlobalUtils.buildJsonString(metaData),
                    "YOUR_APP_ID",
                    RequestBody.create(type, feedBackType),
                    RequestBody.create(type, phoneNo),
                    RequestBody.create(type, feedBack),
                    part
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            // An empty body on a successful status is reported as an error rather
                            // than emitted.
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
