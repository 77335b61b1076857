/*
 * Fetches dashboard data by handing the access token and device info to a repository this class
 * creates itself, returning the repository's Single unchanged.
 */
package com.elnezo.crm.feature.home

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.home.HomeM
import com.elnezo.crm.feature.shared.repository.AppLinkRepository
import io.reactivex.Single

class HomeInteractor {

    private val appLinkRepository = AppLinkRepository()

    fun getDashBoardData(accessToken: String, metaInfo: DeviceInfo): Single<HomeM> {
        return appLinkRepository.getDashBoardData(accessToken, metaInfo)
    }
}
