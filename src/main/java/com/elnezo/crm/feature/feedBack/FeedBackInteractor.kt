/*
 * Passes each feedback request straight to one FeedBackRepository and returns its Single
 * unchanged: loading the form, posting it, and posting a customer-care answer. Each call carries
 * the access token and device info through, and no threading, mapping or error handling is added
 * here.
 */
package com.elnezo.crm.feature.feedBack

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.customerCare.CustomerCare
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackPostData
import com.elnezo.crm.feature.shared.model.response.feedPostResponse.FeedBackPostResponse
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackData
import com.elnezo.crm.feature.shared.repository.FeedBackRepository
import io.reactivex.Single

class FeedBackInteractor {

    /**
     * Created with the interactor, so every call from one interactor uses the same repository
     * instance.
     */
    val feedBackRepository: FeedBackRepository = FeedBackRepository()

    fun getFeedBack(accessToken: String, billNumber: String, storeCode: String, metaData: DeviceInfo): Single<FeedBackData> {
        return feedBackRepository.getFeedBackData(accessToken, billNumber, storeCode, metaData)
    }

    fun postForm(accessToken: String, feedBackPostData: FeedBackPostData, metaData: DeviceInfo): Single<FeedBackPostResponse> {
        return feedBackRepository.postFeedBackData(accessToken, feedBackPostData, metaData)
    }

    fun postCustomerCareFeedBack(accessToken: String, customerCare: CustomerCare, metaData: DeviceInfo): Single<FeedBackPostResponse> {
        return feedBackRepository.postCustomerCareFeedBack(accessToken, customerCare, metaData)
    }
}
