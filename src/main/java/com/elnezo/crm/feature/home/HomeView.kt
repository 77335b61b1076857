/*
 * Declares the home screen calls that go beyond BaseView: rendering both data lists together,
 * showing and hiding maintenance mode, a logout message and ending swipe refresh.
 */
package com.elnezo.crm.feature.home

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.feature.shared.model.response.home.HomeData

interface HomeView : BaseView {
    fun logoutUser(msg: String)
    fun setHomeAdapter(
        itemList: List<HomeData>,
        elnezoLocations: List<ElneZoLocationsData>
    )

    fun showMaintenanceMode(title: String, description: String)
    fun hideMaintenanceMode()
    fun disableSwipeToRefresh()
}
