/*
 * Holds one offer category decoded by Gson, with each property bound to the JSON key named in its
 * SerializedName.
 */
package com.elnezo.crm.feature.shared.model.response.offersCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With no defaults, Gson bypasses the constructor, so absent keys leave these fields null.
 */
data class OfferCategoryData(
    @Expose
    @SerializedName("_id")
    var id: String,
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("code")
    var code: String,
    @Expose
    @SerializedName("createdAt")
    var createdAt: String,
    @Expose
    @SerializedName("description")
    var description: String
)
