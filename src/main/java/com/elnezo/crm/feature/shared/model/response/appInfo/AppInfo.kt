/*
 * Wraps the app-info response's entries.
 */
package com.elnezo.crm.feature.shared.model.response.appInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppInfo {
    /**
     * Stays an empty list when the key is missing.
     */
    @Expose
    @SerializedName("data")
    val data: List<AppInfoData> = emptyList()
}
