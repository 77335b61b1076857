/*
 * Holds the Android version fields of an app-info response as optional strings, nested inside
 * AppInfoData.
 */
package com.elnezo.crm.feature.shared.model.response.appInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AndroidInfo (
    @Expose
    @SerializedName("versionNumber") val versionNumber: String? = null,
    @Expose
    @SerializedName("versionCode") val versionCode: String? = null
):Serializable
