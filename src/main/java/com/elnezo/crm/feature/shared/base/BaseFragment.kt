/*
 * Gives Mosby MVP fragments the same BaseView behaviour as the activity base class. That covers a
 * lazily created progress dialog, message dialogs, the progress, no-internet and error views, and
 * session handling through AuthPreference. Views are found inside the fragment's own view through
 * requireView, so those calls work only between onCreateView and onDestroyView. Dialogs and
 * preferences use the attached context, so they belong to the time the fragment is attached.
 */
package com.elnezo.crm.feature.shared.base

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.ProgressDialogHelper
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseFragment<V : MvpView, P : MvpBasePresenter<V>> : MvpFragment<V, P>(), BaseView {

    private var dialogHelper: ProgressDialogHelper? = null

    override fun showLoading(stringId: Int) {
        // context!! throws if the fragment is not attached; the helper keeps the context from this
        // first call and is reused afterwards.
        if (dialogHelper == null) dialogHelper = ProgressDialogHelper(context!!)
        // On later calls the fragment may be detached, and in that case a null message reaches
        // show.
        dialogHelper?.show(context?.getString(stringId))
    }

    /**
     * Does nothing if showLoading has never been called.
     */
    override fun hideLoading() {
        dialogHelper?.apply {
            if (this != null) {
                dismiss()
            }
        }
    }

    override fun showDialogPopUp(message: String) {
        DialogUtil.showMessageDialog(context, message)
    }

    override fun showDialogPopUp(stringResourceId: Int) {
        DialogUtil.showMessageDialog(context, getString(stringResourceId))
    }

    override fun saveLoginResponse(login: Login) {
        AuthPreference.saveUserLoggedIn(context, login)
    }

    /**
     * requireView throws IllegalStateException when there is no view, and this lookup has no safe
     * call, so the layout is expected to contain R.id.progressBar.
     */
    override fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * This lookup and the ones after it use safe calls, so a layout without the view ignores the
     * request.
     */
    override fun showNoInternet() {
        requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
    }

    override fun hideNoInternetLayout() {
        requireView().findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewGone()
    }

    /**
     * The texts come from the context, so with no attached context both are set to null.
     */
    override fun showErrorLayout(title: Int, subTitle: Int) {
        requireView().findViewById<LinearLayout>(R.id.rllErrorView)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txvNoDataTitle)?.text = context?.getText(title)
        requireView().findViewById<TextView>(R.id.txvNoDataSubtitle)?.text = context?.getText(subTitle)
    }

    override fun hideErrorLayout() {
        requireView().findViewById<LinearLayout>(R.id.rllErrorView)?.visibility = View.GONE
    }

    override fun showDialogPopUp(msg: Int, isCancelable: Boolean, okAction: () -> Unit) {
        DialogUtil.showMessageDialogWithListener(context, this.getString(msg), isCancelable, okAction)
    }

    override fun showDialogPopUp(msg: String, isCancelable: Boolean, okAction: () -> Unit) {
        DialogUtil.showMessageDialogWithListener(context, msg, isCancelable, okAction)
    }

    /**
     * Clears stored session data, then starts AuthActivity with CLEAR_TASK and NEW_TASK so that it
     * replaces the fragment's whole task.
     */
    override fun logout() {
        AuthPreference.terminateUser(context)
        val state = Intent(context, AuthActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(state)
    }

    /**
     * These accessors pass the possibly null context straight to AuthPreference.
     */
    override fun getRefreshToken(): String = AuthPreference.getRefreshToken(context)

    override fun isTokenValid(): Boolean = AuthPreference.isTokenValid(context)

    override fun getToken(): String = AuthPreference.getToken(context)

}
