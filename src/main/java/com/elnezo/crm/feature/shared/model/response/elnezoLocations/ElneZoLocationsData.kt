/*
 * Models one location record read from a JSON response with Gson, where each property's annotation
 * names the JSON key it maps to. As a data class it gives value equality and copy.
 */
package com.elnezo.crm.feature.shared.model.response.elnezoLocations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude come in as strings, and siteCode as an Int. The properties from phoneList
 * onward have Kotlin defaults, but the earlier ones have none, so there is no no-arg constructor
 * and Gson builds instances without applying those defaults. distance has no Gson annotations and
 * is a mutable var, null until code sets it.
 */
data class ElneZoLocationsData(
    @Expose
    @SerializedName("_id")
    val id: String,
    @Expose
    @SerializedName("siteCode")
    val siteCode: Int,
    @Expose
    @SerializedName("sourceSite")
    val sourceSite: String,
    @Expose
    @SerializedName("shortName")
    val shortName: String,
    @Expose
    @SerializedName("address")
    val address: String,
    @Expose
    @SerializedName("mobile")
    val mobile: String,
    @Expose
    @SerializedName("email1")
    val email1: String,
    @Expose
    @SerializedName("contactPerson")
    val contactPerson: String,
    @Expose
    @SerializedName("status")
    val status: String,
    @Expose
    @SerializedName("latitude")
    val latitude: String,
    @Expose
    @SerializedName("longitude")
    val longitude: String,
    @Expose
    @SerializedName("email2")
    val email2: String,
    @Expose
    @SerializedName("city")
    val city: String,
    @Expose
    @SerializedName("phone")
    val phoneList: List<String> = ArrayList(),
    @Expose
    @SerializedName("displayName")
    val displayName: String = "",
    @Expose
    @SerializedName("timing")
    val timing: String = "",
    @Expose
    @SerializedName("show")
    val show: Boolean = false,
    var distance:Float?=null
)
