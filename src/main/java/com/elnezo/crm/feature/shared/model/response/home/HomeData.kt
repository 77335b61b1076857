/*
 * One section of the home response: row count, titles, items and a see-more block, with color,
 * background, size and timer kept as raw strings.
 */
package com.elnezo.crm.feature.shared.model.response.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "items" maps to titleItems, and titles and titleItems default to empty lists when
 * the class is built in Kotlin.
 */
data class HomeData(
    @SerializedName("section")
    @Expose
    val section: String,

    @SerializedName("rowCount")
    @Expose
    val rowCount: Int,

    @SerializedName("titles")
    @Expose
    val titles: List<String> =  arrayListOf(),

    @SerializedName("color")
    @Expose
    val color: String,

    @SerializedName("background")
    @Expose
    val background: String,

    @SerializedName("size")
    @Expose
    val size: String,

    @SerializedName("timer")
    @Expose
    val timer: String,

    @SerializedName("items")
    @Expose
    val titleItems: List<Items> = arrayListOf(),

    @SerializedName("seeMore")
    @Expose
    val seeMore: SeeMoreData
)
