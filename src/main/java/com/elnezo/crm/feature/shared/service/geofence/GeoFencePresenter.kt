/*
 * Sends one geofence event to the server by first getting an access token and then chaining the
 * interactor call onto it.
 */
package com.elnezo.crm.feature.shared.service.geofence

import android.content.Context

import com.elnezo.crm.feature.shared.base.BasePresenterService
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.geofence.GeoFence

class GeoFencePresenter(var context: Context) : BasePresenterService<GeoFenceView>() {

    /**
     * Created with each presenter; because it is a var, another GeoFenceInteractor can be assigned
     * before notifyGeoFence runs.
     */
    var geoFenceInteractor: GeoFenceInteractor = GeoFenceInteractor()

    /**
     * Sends the geofence event to the server using a freshly obtained token.
     */
    fun notifyGeoFence(geoFence: GeoFence, deviceInfo: DeviceInfo) {
        // getToken comes from BasePresenterService; flatMap starts the notification only after a
        // token arrives and passes that token in as the access token.
        getToken(context, deviceInfo)
                .flatMap {
                    geoFenceInteractor.notifyGeoFence(it, geoFence)
                }.subscribe(
                        {
                        },
                        {
                        }
                )
    }
}
