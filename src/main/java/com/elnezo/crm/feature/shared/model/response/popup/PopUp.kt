package com.elnezo.crm.feature.shared.model.response.popup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The start-up promo: shown only when status is true. Serializable because PopUpData travels in a
 * Bundle.
 */
data class PopUp(
    @Expose
    @SerializedName("imageurl")
    val imageurl: String? = null,
    @Expose
    @SerializedName("status")
    val status: Boolean? = null
) : Serializable
