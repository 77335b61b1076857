/*
 * Passes e-commerce offer and category requests straight to EcommerceRepository and returns its
 * Single unchanged, keeping no state of its own, so calls can come in any order.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.offers.Offers
import com.elnezo.crm.feature.shared.model.response.offersCategory.OffersCategory
import com.elnezo.crm.feature.shared.repository.EcommerceRepository
import io.reactivex.Single

class ECommerceInteractor {
    fun getOffersData(
        eCommerceType: String, categoryCode: String?, deviceInfo: DeviceInfo
    ): Single<Offers> {
        // A null categoryCode is forwarded as is, and the repository call decides how to treat it.
        return EcommerceRepository.getEcommerceCategoryItems(eCommerceType, categoryCode, deviceInfo)
    }

    fun getCategory(eCommerceType: String ,  deviceInfo: DeviceInfo): Single<OffersCategory> {
        return EcommerceRepository.getEcommerceCategory(eCommerceType , deviceInfo)
    }
}
