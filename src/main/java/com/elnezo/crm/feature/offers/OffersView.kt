/*
 * Contract that OffersPresenter fills with category data; loading, dialogs and logout come from
 * BaseView.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.offersCategory.OfferCategoryData

interface OffersView : BaseView {
    fun setAdapter(categoryList: List<OfferCategoryData>)
}
