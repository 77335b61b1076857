/*
 * Defines the calls the base presenters make on their screens: dialogs, loading and error UI, and
 * session storage. The two-argument dialog overloads default isCancelable to true and take an
 * okAction, which the presenters use to log out. The token methods back BasePresenter's refresh
 * flow.
 */
package com.elnezo.crm.feature.shared.base

import com.elnezo.crm.feature.shared.model.Login
import com.hannesdorfmann.mosby3.mvp.MvpView

interface BaseView : MvpView {
    fun showLoading(stringId: Int)

    fun showDialogPopUp(msg: String,
                        isCancelable: Boolean = true, okAction: () -> Unit)

    fun showDialogPopUp(msg: Int,
                        isCancelable: Boolean = true, okAction: () -> Unit)

    fun showDialogPopUp(stringResourceId: Int)

    fun showDialogPopUp(message: String)

    fun hideLoading()

    fun showNoInternet()

    fun hideNoInternetLayout()

    fun showErrorLayout(title: Int, subTitle: Int)

    fun hideErrorLayout()

    fun showProgressBar()

    fun hideProgressBar()

    fun getToken(): String

    fun isTokenValid(): Boolean

    fun getRefreshToken(): String

    fun saveLoginResponse(login: Login)

    fun logout()
}
