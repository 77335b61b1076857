/*
 * Passes feedback history requests straight to FeedBackHistoryRepository and returns its Singles
 * unchanged; the caller supplies the token and device info.
 */
package com.elnezo.crm.feature.feedBackHistory

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistory
import com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail.FeedBackHistoryDetail
import com.elnezo.crm.feature.shared.repository.FeedBackHistoryRepository

import io.reactivex.Single

class FeedBackHistoryInteractor {

    fun getFeedBackHistory(token: String, deviceInfo: DeviceInfo) : Single<FeedBackHistory> {
        return FeedBackHistoryRepository.getFeedBackHistory(token, deviceInfo)
    }

    /**
     * Takes the same token and device info as the list call, plus the id of one feedback entry.
     */
    fun getFeedBackHistoryDetails(token: String, deviceInfo: DeviceInfo, feedBackId: String) : Single<FeedBackHistoryDetail> {
        return FeedBackHistoryRepository.getFeedBackHistoryDetails(token, deviceInfo, feedBackId)
    }

}
