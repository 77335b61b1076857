/*
 * Reads the "errors" array as ErrorData; a missing key keeps the empty default list.
 */
package com.elnezo.crm.feature.shared.model.response.error

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Errors(
    @Expose
    @SerializedName("errors")
    var errors: List<ErrorData> = ArrayList()
)
