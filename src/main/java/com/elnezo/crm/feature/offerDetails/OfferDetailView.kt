/*
 * Contract the presenter uses to hand loaded offers to the offer detail screen.
 */
package com.elnezo.crm.feature.offerDetails

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.offers.OffersData

interface OfferDetailView : BaseView {
    fun setAdapter(offersDataList: List<OffersData>)
}
