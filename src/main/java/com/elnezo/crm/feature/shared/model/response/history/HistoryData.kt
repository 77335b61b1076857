/*
 * Gson model for one page of history rows, with the paging counts noOfPages, pageLimit and
 * totalRows, each of which may be null.
 */
package com.elnezo.crm.feature.shared.model.response.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HistoryData(
    @SerializedName("data")
    @Expose
    val data: List<HistoryDataDetails>? = emptyList(),

    @SerializedName("noOfPages")
    @Expose
    val noOfPages: Int?=null,

    @SerializedName("pageLimit")
    @Expose
    val pageLimit: Int?=null,

    @SerializedName("totalRows")
    @Expose
    val totalRows: Int?=null
)
