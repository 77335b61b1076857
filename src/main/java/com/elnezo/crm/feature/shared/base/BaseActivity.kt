/*
 * Gives Mosby MVP activities an implementation of the shared BaseView operations. Presenters can
 * then drive loading dialogs, message dialogs, inline progress, no-internet and error layouts, and
 * session handling without knowing the activity. Views are looked up by fixed ids in the layout
 * the subclass set, and each lookup uses a safe call, so a screen without one of those views
 * ignores the request. Session data is read and written only through AuthPreference, and logout
 * clears it before restarting at AuthActivity.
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
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseActivity<V : MvpView, P : MvpBasePresenter<V>> : MvpActivity<V, P>(), BaseView {

    /**
     * Created on the first showLoading and reused after that, so repeated calls share one dialog
     * helper.
     */
    private var dialogHelper: ProgressDialogHelper? = null

    override fun showLoading(stringId: Int) {
        if (dialogHelper == null) dialogHelper = ProgressDialogHelper(this)
        // The message is resolved from the string resource id through the application context.
        dialogHelper?.show(applicationContext.getString(stringId))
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
        DialogUtil.showMessageDialog(this, message)
    }

    override fun showDialogPopUp(stringResourceId: Int) {
        DialogUtil.showMessageDialog(this, getString(stringResourceId))
    }

    override fun saveLoginResponse(login: Login) {
        AuthPreference.saveUserLoggedIn(this, login)
    }

    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNoInternet() {
        findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewVisible()
    }

    override fun hideNoInternetLayout() {
        findViewById<RelativeLayout>(R.id.rllNoInternet)?.viewGone()
    }

    /**
     * Title and subtitle are string resource ids, and getText keeps any styling defined in the
     * resources.
     */
    override fun showErrorLayout(title: Int, subTitle: Int) {
        findViewById<LinearLayout>(R.id.rllErrorView)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.txvNoDataTitle)?.text = getText(title)
        findViewById<TextView>(R.id.txvNoDataSubtitle)?.text = getText(subTitle)
    }

    override fun hideErrorLayout() {
        findViewById<LinearLayout>(R.id.rllErrorView)?.visibility = View.GONE
    }

    override fun showDialogPopUp(msg: Int, isCancelable: Boolean, okAction: () -> Unit) {
        DialogUtil.showMessageDialogWithListener(this, this.getString(msg), isCancelable, okAction)
    }

    override fun showDialogPopUp(msg: String, isCancelable: Boolean, okAction: () -> Unit) {
        DialogUtil.showMessageDialogWithListener(this, msg, isCancelable, okAction)
    }

    /**
     * Stored session data is cleared first; CLEAR_TASK together with NEW_TASK removes the current
     * task's activities, so Back cannot return to a logged-in screen.
     */
    override fun logout() {
        AuthPreference.terminateUser(this)
        val state = Intent(this, AuthActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(state)
    }

    /**
     * These token accessors read straight from AuthPreference with this activity as the context,
     * and nothing is cached here.
     */
    override fun getRefreshToken(): String = AuthPreference.getRefreshToken(this)

    override fun isTokenValid(): Boolean = AuthPreference.isTokenValid(this)

    override fun getToken(): String = AuthPreference.getToken(this)

}
