/*
 * Optional social and website link strings from an app-info entry, serializable so they can be
 * passed along with AppInfoData.
 */
package com.elnezo.crm.feature.shared.model.response.appInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Any link may be null when the response omits it.
 */
data class SocialMediaLink (
    @Expose
    @SerializedName("facebook") val facebook: String? = null,
    @Expose
    @SerializedName("website") val website: String? = null,
    @Expose
    @SerializedName("twitter") val twitter: String? = null,
    @Expose
    @SerializedName("instagram") val instagram: String? = null,
    @Expose
    @SerializedName("youtube") val youtube: String? = null
): Serializable
