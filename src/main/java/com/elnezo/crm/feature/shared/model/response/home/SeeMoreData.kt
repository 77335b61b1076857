/*
 * Gson model for a see-more entry, reading titles and four display and action strings from
 * same-named JSON keys.
 */
package com.elnezo.crm.feature.shared.model.response.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only titles has a default value.
 */
data class SeeMoreData(
    @Expose
    @SerializedName("titles") val titles:List<String>  = arrayListOf(),
    @Expose
    @SerializedName("background") val background:String,
    @Expose
    @SerializedName("color") val color:String,
    @Expose
    @SerializedName("action") val action:String,
    @Expose
    @SerializedName("link") val link:String,
)
