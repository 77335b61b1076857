/*
 * One labelled chart point, with Gson mapping the JSON "key" string and numeric "value" into it.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChartValue(
    @SerializedName("key")
    @Expose
     var key:String,
    @SerializedName("value")
    @Expose
     var value:Double
)
