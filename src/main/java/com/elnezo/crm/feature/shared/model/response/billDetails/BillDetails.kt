/*
 * Holds one bill as read from a JSON response by Gson: its header facts (date, store, bill number,
 * creator, bill type), money and tax totals, payment details (mode, tender, change) and its line
 * items. Every field carries both @Expose and @SerializedName, so Gson reads it by the quoted key
 * even when set to skip fields without @Expose.
 */
package com.elnezo.crm.feature.shared.model.response.billDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Amounts come in two forms: netpayable, tender, change, netamt and the VAT and taxable totals are
 * Float, while grossTotal, saving, grandTotal, roundOff, totalCount and both discount totals are
 * String and must be parsed before any arithmetic. The JSON key "items" fills billDetailsDataList.
 */
data class BillDetails(
    @Expose
    @SerializedName("billdate")
    var billdate: String,

    @Expose
    @SerializedName("storeCode")
    var storeCode: Int,

    @Expose
    @SerializedName("customerName")
    val customerName: String? = null,

    @Expose
    @SerializedName("storeName")
    var storeName: String,

    @Expose
    @SerializedName("netpayable")
    var netpayable: Float,

    @Expose
    @SerializedName("billNumber")
    var billNumber: String,

    @Expose
    @SerializedName("grossTotal")
    var grossTotal: String,

    @Expose
    @SerializedName("saving")
    var saving: String,

    @Expose
    @SerializedName("grandTotal")
    var grandTotal: String,

    @Expose
    @SerializedName("roundOff")
    var roundOff: String,

    @Expose
    @SerializedName("totalCount")
    var totalCount: String,

    @Expose
    @SerializedName("totalText")
    var totalText: String,

    @Expose
    @SerializedName("tender")
    var tender: Float,

    @Expose
    @SerializedName("change")
    var change: Float,

    @Expose
    @SerializedName("mopdisplayorder")
    var mopdisplayorder: Float,

    @Expose
    @SerializedName("mopparticulars")
    var mopparticulars: String,

    @Expose
    @SerializedName("mop")
    var mop: String,

    @Expose
    @SerializedName("netamt")
    var netamt: Float,

    @Expose
    @SerializedName("createdby")
    var createdby: String,

    @Expose
    @SerializedName("billtype")
    var billtype: String,

    @Expose
    @SerializedName("exemtedTotal")
    var exemtedTotal: Float,

    @Expose
    @SerializedName("vatTotal")
    var vatTotal: Float,

    @Expose
    @SerializedName("vatwithPercentTotal")
    var vatwithPercentTotal: Float,

    @Expose
    @SerializedName("promoDiscountTotal")
    var promoDiscountTotal: String,

    @Expose
    @SerializedName("loyaltyDiscountTotal")
    var loyaltyDiscountTotal: String,

    @Expose
    @SerializedName("taxableamtTotal")
    var taxableamtTotal: Float,

    @Expose
    @SerializedName("items")
    var billDetailsDataList: List<BillDetailsData> = emptyList(),
)
