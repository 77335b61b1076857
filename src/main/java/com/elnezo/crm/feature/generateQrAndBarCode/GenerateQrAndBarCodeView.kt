/*
 * Callbacks the presenter uses to fill the card list, store card numbers or close the screen.
 */
package com.elnezo.crm.feature.generateQrAndBarCode

import com.elnezo.crm.feature.shared.base.BaseView

interface GenerateQrAndBarCodeView : BaseView {
    fun setAdapter(codeMutableList: List<String>)
    fun logoutUser(msg: Int)
    fun terminateActivity(msg: String)
    fun saveLpCardNo( lpCard: List<String>)
}
