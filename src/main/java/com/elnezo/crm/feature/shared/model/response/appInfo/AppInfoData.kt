/*
 * One app-info entry, grouping Android version details, display text, an update flag and social
 * links.
 */
package com.elnezo.crm.feature.shared.model.response.appInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only android is required; forceUpdate stays raw text for callers to interpret.
 */
data class AppInfoData (
    @Expose
    @SerializedName("android") val android: AndroidInfo,
    @Expose
    @SerializedName("message") val message: String? = null,
    @Expose
    @SerializedName("title") val title: String? = null,
    @Expose
    @SerializedName("forceUpdate") val forceUpdate: String? = null,
    @Expose
    @SerializedName("social") val social: SocialMediaLink? = null
):Serializable
