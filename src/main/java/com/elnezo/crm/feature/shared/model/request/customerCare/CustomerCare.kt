/*
 * Wraps one CustomerCareData under the JSON key "data" for a Gson request body.
 */
package com.elnezo.crm.feature.shared.model.request.customerCare

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerCare (
        @Expose
        @SerializedName("data")
        var data: CustomerCareData
)
