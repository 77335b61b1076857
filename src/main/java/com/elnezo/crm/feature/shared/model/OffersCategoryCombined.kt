/*
 * Pairs an Offers value with an OffersCategory value so both pass around as one read-only object.
 */
package com.elnezo.crm.feature.shared.model

import com.elnezo.crm.feature.shared.model.response.offers.Offers
import com.elnezo.crm.feature.shared.model.response.offersCategory.OffersCategory

data class OffersCategoryCombined(
        val offers: Offers,
        val offersCategory: OffersCategory)
