/*
 * Contract that LocationPresenter drives: it sends progress, error states and the loaded locations
 * to the screen that implements it, on top of the shared BaseView calls.
 */
package com.elnezo.crm.feature.location

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData

interface LocationView : BaseView {
    fun setElneZoLocationAdapter(elnezoLocation: List<ElneZoLocationsData>)

    /*Maintenance Mode*/
    fun showMaintenanceMode(title: String, description: String)

    fun hideMaintenanceMode()
    fun logoutUser(msg: String)
    fun noInternetLayout()
    /**
     * Both result paths of a swipe-triggered load call this to end the refresh gesture.
     */
    fun disableSwipeToRefresh()
    /**
     * LocationPresenter hands loaded locations here, not to setElneZoLocationAdapter.
     */
    fun sortDistance(elneZoLocation: List<ElneZoLocationsData>)

}
