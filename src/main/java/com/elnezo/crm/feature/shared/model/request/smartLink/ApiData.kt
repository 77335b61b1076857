/*
 * Carries the API version, mapped by Gson to the JSON key "version".
 */
package com.elnezo.crm.feature.shared.model.request.smartLink

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiData(
    @SerializedName("version")
    @Expose
    var version: String
)
