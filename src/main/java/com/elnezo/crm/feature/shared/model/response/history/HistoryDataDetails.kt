/*
 * One history row as Gson reads it: bill date and number, store name and code, customer name, and
 * netSales as a Double.
 */
package com.elnezo.crm.feature.shared.model.response.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must null-check each value before they use it.
 */
data class HistoryDataDetails(
    @SerializedName("billdate")
    @Expose
    val billdate: String?=null,

    @SerializedName("storeName")
    @Expose
    val storeName: String?=null,

    @SerializedName("netSales")
    @Expose
    val netSales: Double?=null,

    @SerializedName("billNumber")
    @Expose
    val billNumber: String?=null,

    @SerializedName("storeCode")
    @Expose
    val storeCode: String?=null,

    @SerializedName("customerName")
    @Expose
    val customerName: String?=null,

    )
