/*
 * Callbacks the presenter uses to drive the QR code screen: draw contents, show the offline
 * layout, log out, or close.
 */
package com.elnezo.crm.feature.generateQrcode

import com.elnezo.crm.feature.shared.base.BaseView

interface QrCodeGenerateView : BaseView {
    fun generateQrCode(contents: String)

    fun logoutUser(msg: Int)

    fun setPhoneNo(phone: String)

    fun showNoInternetLayout()

    fun terminateActivity(msg: String)

}
