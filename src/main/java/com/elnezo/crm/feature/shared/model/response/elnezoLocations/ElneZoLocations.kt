/*
 * Paged list response of locations, carrying the items plus total rows, page count and page size.
 */
package com.elnezo.crm.feature.shared.model.response.elnezoLocations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the app-info models, not Serializable.
 */
data class ElneZoLocations(
    @Expose
    @SerializedName("data") val data: List<ElneZoLocationsData> = ArrayList(),
    @Expose
    @SerializedName("totalRows") val totalRows: Int,
    @Expose
    @SerializedName("noOfPages") val noOfPages: Int,
    @Expose
    @SerializedName("pageLimit") val pageLimit: Int
)
