/*
 * Wraps the list of offer categories found under the response's data key.
 */
package com.elnezo.crm.feature.shared.model.response.offersCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * If the key is absent, the list stays empty.
 */
data class OffersCategory(
    @Expose
    @SerializedName("data")
    var data: List<OfferCategoryData> = emptyList(),
)
