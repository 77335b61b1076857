/*
 * Carries a geofence status and store code as strings; Gson by default leaves null fields out.
 */
package com.elnezo.crm.feature.shared.model.request.geofence

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeoFenceData(
    @Expose
    @SerializedName("status")
    val status: String? = null,
    @Expose
    @SerializedName("storeCode")
    val storeCode: String? = null
)
