package com.elnezo.crm.feature.shared.model.response.offers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "api" object inside Meta; like Meta, only Gson reads or fills it.
 */
class Api(
    @Expose
    @SerializedName("version")
    private val version: String? = null
)
