/*
 * Passes a geofence event and its access token to GeoFenceRepository and returns the repository's
 * Single of LogUploadData, adding no logic of its own.
 */
package com.elnezo.crm.feature.shared.service.geofence

import com.elnezo.crm.feature.shared.model.request.geofence.GeoFence
import com.elnezo.crm.feature.shared.model.response.success.LogUploadData
import com.elnezo.crm.feature.shared.repository.GeoFenceRepository

import io.reactivex.Single

class GeoFenceInteractor {
    fun notifyGeoFence(accessToken: String, geoFence: GeoFence): Single<LogUploadData> =
            GeoFenceRepository.notifyGeoFence(accessToken, geoFence)
}
