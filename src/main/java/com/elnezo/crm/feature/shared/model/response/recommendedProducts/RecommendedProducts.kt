package com.elnezo.crm.feature.shared.model.response.recommendedProducts

import com.elnezo.crm.feature.shared.model.response.offers.OffersData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Products suggested for the signed-in user; each entry has the shape of a shop item.
 */
data class RecommendedProducts(
    @Expose
    @SerializedName("data")
    val data: List<OffersData>? = null
)
