package com.elnezo.crm.feature.shared.model.response.qrCodeGenerate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user id and the short-lived token that another device signs in with.
 */
data class QrCodeGenerateData(
    @Expose
    @SerializedName("userId")
    val userId: String,
    @Expose
    @SerializedName("token")
    val token: String
)
