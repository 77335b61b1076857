/*
 * Passes each history page request straight to a repository it creates itself and returns that
 * repository's Single unchanged, so the caller decides when it runs.
 */
package com.elnezo.crm.feature.myHistory

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.history.HistoryData
import com.elnezo.crm.feature.shared.repository.MyHistoryRepository
import io.reactivex.Single

class MyHistoryInteractor {
    val myHistoryRepository = MyHistoryRepository()

    fun getHistoryData(accessToken: String, pageNo: Int, metaInfo: DeviceInfo): Single<HistoryData> =
        myHistoryRepository.getMyHistoryData(accessToken, pageNo, metaInfo)
}
