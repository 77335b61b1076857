/*
 * Passes a store-location request straight to AppLinkRepository and returns its Single unchanged,
 * so the caller handles subscription and scheduling.
 */
package com.elnezo.crm.feature.location

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocations
import com.elnezo.crm.feature.shared.repository.AppLinkRepository
import io.reactivex.Single

class LocationInteractor {
    /**
     * Each interactor creates its own repository instance.
     */
    val appLinkRepository = AppLinkRepository()

    fun getElneZoLocationData(
        accessToken: String, metaInfo: DeviceInfo
    ): Single<ElneZoLocations> {
        return appLinkRepository.getElneZoLocations(accessToken, metaInfo)
    }

}
