/*
 * Puts each ActivityLog in its own object under a "value" key inside the records array.
 */
package com.elnezo.crm.feature.shared.model.request.log

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppLogValue(
        @Expose
        @SerializedName("value")
        val value: ActivityLog? = null
)
