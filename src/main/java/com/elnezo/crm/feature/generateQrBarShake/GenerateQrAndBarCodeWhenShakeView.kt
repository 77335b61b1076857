/*
 * Callbacks the presenter uses to drive the shake code screen, in addition to BaseView's progress
 * and dialog methods.
 */
package com.elnezo.crm.feature.generateQrBarShake

import com.elnezo.crm.feature.shared.base.BaseView

interface GenerateQrAndBarCodeWhenShakeView : BaseView {

    fun terminateActivity(msg: String)
    fun setAdapter(codeMutableList: MutableList<String>)
    fun logoutUser(msg: Int)
    fun showNoInternetView()
    fun saveLpCardNo(lpCard: MutableList<String>)

}
