/*
 * Contract that ECommercePresenter drives: it receives category lists and shows or hides a
 * no-internet view.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.offersCategory.OfferCategoryData

interface ECommerceView : BaseView {
    fun setAdapter(categoryList: List<OfferCategoryData>)
    fun showNoInternetView()
    fun hideNoInternetView()
}
