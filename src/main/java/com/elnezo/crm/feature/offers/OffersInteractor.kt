/*
 * Forwards offer and category requests to its own OffersRepository and returns the resulting
 * Single unchanged. Unlike the e-commerce interactor, it sends no type string.
 */
package com.elnezo.crm.feature.offers

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.offers.Offers
import com.elnezo.crm.feature.shared.model.response.offersCategory.OffersCategory
import com.elnezo.crm.feature.shared.repository.OffersRepository
import io.reactivex.Single

class OffersInteractor {
    private var offersRepository = OffersRepository()

    /**
     * categoryCode may be null and is passed through.
     */
    fun getOffersData(categoryCode: String?, deviceInfo: DeviceInfo): Single<Offers> {
        return offersRepository.getOffer(categoryCode , deviceInfo)
    }

    fun getCategory(deviceInfo: DeviceInfo): Single<OffersCategory> {
        return offersRepository.getOfferCategory(deviceInfo)
    }
}
