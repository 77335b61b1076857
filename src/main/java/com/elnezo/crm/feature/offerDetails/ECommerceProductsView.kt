/*
 * Callbacks the presenter uses to hand offer data to the screen and to toggle the activity's
 * offline view.
 */
package com.elnezo.crm.feature.offerDetails

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.offers.OffersData

interface ECommerceProductsView: BaseView {
    fun setAdapter(offersDataList: List<OffersData>)
    fun showNoInternetView()
    fun hideNoInternetView()
}
