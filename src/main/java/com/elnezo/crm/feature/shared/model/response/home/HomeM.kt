/*
 * Top-level home response: a "data" list of HomeData sections, empty by default.
 */
package com.elnezo.crm.feature.shared.model.response.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomeM(
    @SerializedName("data")
    @Expose
    val `data`: List<HomeData> =  arrayListOf()
)
