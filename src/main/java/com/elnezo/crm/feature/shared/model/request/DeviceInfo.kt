/*
 * Describes the running device as a Gson request body whose fields serialize under short JSON
 * keys; since every field is private, values can only be supplied through the constructor.
 */
package com.elnezo.crm.feature.shared.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceInfo(

    @Expose
    @SerializedName("av")
    private var androidVersion: String,

    @Expose
    @SerializedName("ab")
    private var androidBuildCode: String,

    @Expose
    @SerializedName("dm")
    private var device: String,

    @Expose
    @SerializedName("os")
    private var operatingSystem: String,

    @Expose
    @SerializedName("aid")
    private var packageName: String,

    @Expose
    @SerializedName("lc")
    private var location: String,

    @Expose
    @SerializedName("ud")
    private var deviceId: String,

    @Expose
    @SerializedName("dt")
    private var deviceType: String = "Android"

)
