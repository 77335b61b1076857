/*
 * A "see more" entry whose titles, background, link and color Gson maps from JSON. Only titles has
 * a default, so code that builds one must pass the other three.
 */
package com.elnezo.crm.feature.shared.model.response.purchaseHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SeeMore(
    @SerializedName("titles")
    @Expose
    var titles: List<String> = emptyList(),
    @SerializedName("background")
    @Expose
    var background: String,
    @SerializedName("link")
    @Expose
    var link: String,
    @SerializedName("color")
    @Expose
    var color: String
)
