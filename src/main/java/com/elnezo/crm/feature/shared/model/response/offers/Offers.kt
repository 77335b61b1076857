/*
 * Wraps one page of offers: the meta block, the list of offers, and the paging counts totalRows,
 * noOfPages and pageLimit, which are all nullable.
 */
package com.elnezo.crm.feature.shared.model.response.offers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use, and
 * absent keys keep these defaults, such as an empty data list.
 */
data class Offers(
    @Expose
    @SerializedName("meta")
    val meta: Meta? = null,
    @Expose
    @SerializedName("data")
    val data: List<OffersData> = emptyList(),
    @Expose
    @SerializedName("totalRows")
    val totalRows: Int? = null,
    @Expose
    @SerializedName("noOfPages")
    val noOfPages: Int? = null,
    @Expose
    @SerializedName("pageLimit")
    val pageLimit: Int? = null
)
