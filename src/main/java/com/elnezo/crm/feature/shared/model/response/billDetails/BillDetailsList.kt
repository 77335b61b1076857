/*
 * Wraps a response, reading the BillDetails payload from the "data" key beside the
 * "responseStatus" flag.
 */
package com.elnezo.crm.feature.shared.model.response.billDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BillDetailsList(
    @Expose
    @SerializedName("data")
    var billDetailsdata : BillDetails,
    @Expose
    @SerializedName("responseStatus")
    var responseStatus: Boolean

)
