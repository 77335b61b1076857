/*
 * Mirrors PrimaryStore field for field for the secondary store, so a change to the JSON shape
 * needs the same edit in both.
 */
package com.elnezo.crm.feature.shared.model.response.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As in PrimaryStore, absent keys leave the strings null and the integers zero.
 */
data class SecondaryStore(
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
