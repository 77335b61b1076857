package com.elnezo.crm.feature.shared.model.response.offers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Fields are private with no accessors, so only Gson's reflection reads or fills them.
 */
class Meta(
    @Expose
    @SerializedName("copyright")
    private val copyright: String? = null,
    @Expose
    @SerializedName("email")
    private val email: String? = null,
    @Expose
    @SerializedName("api")
    private val api: Api? = null
)
