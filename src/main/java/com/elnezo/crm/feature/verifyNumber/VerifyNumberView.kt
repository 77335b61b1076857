/*
 * Extra callbacks on top of BaseView that the presenter uses after a successful login.
 */
package com.elnezo.crm.feature.verifyNumber

import com.elnezo.crm.feature.shared.base.BaseView

interface VerifyNumberView : BaseView {

    fun navigateToHome()
    fun saveCode(code:String)
}
