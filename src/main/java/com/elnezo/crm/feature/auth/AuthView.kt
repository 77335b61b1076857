/*
 * Callbacks the auth presenter uses to navigate and to store the phone number and code.
 */
package com.elnezo.crm.feature.auth

import com.elnezo.crm.feature.shared.base.BaseView

interface AuthView : BaseView {
    fun navigateToVerify()
    fun setPhoneNo(phone: String)
    fun saveCode(code : String)
    fun navigateToHome()
}
