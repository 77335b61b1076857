/*
 * Describes one offer from the data array: its id, status, category names, a title with three more
 * title lines, type, image, creation time, ecommerce and link.
 */
package com.elnezo.crm.feature.shared.model.response.offers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The id is read from the JSON key _id. createdAt stays a raw string, so any date parsing happens
 * wherever it is read. Any absent key leaves its field null.
 */
data class OffersData(
    @Expose
    @SerializedName("status")
    val status: String? = null,
    @Expose
    @SerializedName("categories")
    val categories: List<String>? = null,
    @Expose
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("title1")
    val title1: String? = null,
    @Expose
    @SerializedName("title2")
    val title2: String? = null,
    @Expose
    @SerializedName("title3")
    val title3: String? = null,
    @Expose
    @SerializedName("type")
    val type: String? = null,
    @Expose
    @SerializedName("image")
    val image: String? = null,
    @Expose
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @Expose
    @SerializedName("ecommerce")
    val ecommerce: String? = null,
    @Expose
    @SerializedName("link")
    val link: String? = null
)
