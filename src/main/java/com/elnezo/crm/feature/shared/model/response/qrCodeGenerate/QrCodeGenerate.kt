package com.elnezo.crm.feature.shared.model.response.qrCodeGenerate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The sign-in QR payload under "data"; the screen draws "userId/token" as the code.
 */
data class QrCodeGenerate(
    @Expose
    @SerializedName("data")
    val data: QrCodeGenerateData
)
