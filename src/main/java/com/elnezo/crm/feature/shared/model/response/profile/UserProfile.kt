package com.elnezo.crm.feature.shared.model.response.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, absent keys keep these
 * defaults.
 */
data class UserProfile(
    @Expose
    @SerializedName("_id")
    val id: String = "",
    @Expose
    @SerializedName("fullName")
    val fullName: String = "",
    @Expose
    @SerializedName("phoneNumber")
    val phoneNumber: String = "",
    @Expose
    @SerializedName("lpcardNo")
    val lpcardno: List<String> = emptyList(),
    @Expose
    @SerializedName("primaryStore")
    val primaryStore: PrimaryStore? = null,
    @Expose
    @SerializedName("secondaryStore")
    val secondaryStore: SecondaryStore? = null,
)
