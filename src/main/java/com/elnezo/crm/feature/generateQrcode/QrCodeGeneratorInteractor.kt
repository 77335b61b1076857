/*
 * A pass-through that hands the access token and device info to QrGeneratorRepository and returns
 * its Single unchanged.
 */
package com.elnezo.crm.feature.generateQrcode

import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.response.qrCodeGenerate.QrCodeGenerate
import com.elnezo.crm.feature.shared.repository.QrGeneratorRepository

import io.reactivex.Single

class QrCodeGeneratorInteractor {
    val qrCodeRepository = QrGeneratorRepository()

    fun generateQrCode(accessToken: String, deviceInfo: DeviceInfo): Single<QrCodeGenerate> {
        return qrCodeRepository.generateQrCode(accessToken, deviceInfo)
    }

}
