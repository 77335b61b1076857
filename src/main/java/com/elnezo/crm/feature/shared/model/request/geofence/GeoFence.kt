/*
 * Gson request body that nests geofence details under a single "data" JSON key.
 */
package com.elnezo.crm.feature.shared.model.request.geofence

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeoFence(
    @Expose
    @SerializedName("data")
    val data: GeoFenceData? = null
)
