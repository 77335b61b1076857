/*
 * Carries a user's primary store site as decoded by Gson: coordinates as strings, site code and
 * radius as integers, and Wi-Fi credentials and status.
 */
package com.elnezo.crm.feature.shared.model.response.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Without defaults, absent keys leave the strings null and the integers zero.
 */
data class PrimaryStore(
    @Expose
    @SerializedName("latitude")
    val latitude: String,
    @Expose
    @SerializedName("longitude")
    val longitude: String,
    @Expose
    @SerializedName("siteCode")
    val siteCode: Int,
    @Expose
    @SerializedName("wifissid")
    val wifissid: String,
    @Expose
    @SerializedName("wifipassword")
    val wifipassword: String,
    @Expose
    @SerializedName("geoRadius")
    val geoRadius: Int,
    @Expose
    @SerializedName("status")
    val status: String
)
