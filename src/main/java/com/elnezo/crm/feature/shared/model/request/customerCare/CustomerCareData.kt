/*
 * Holds a bill number, a store code and a response value, which Gson writes under the keys
 * "billnumber", "storecode" and "responseValue".
 */
package com.elnezo.crm.feature.shared.model.request.customerCare

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerCareData (
        @Expose
        @SerializedName("billnumber")
        var billnumber: String,
        @Expose
        @SerializedName("storecode")
        var storecode: String,
        @Expose
        @SerializedName("responseValue")
        var responseValue: String
)
