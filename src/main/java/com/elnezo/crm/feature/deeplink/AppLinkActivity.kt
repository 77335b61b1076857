/*
 * Handles deep links that open the app: a VIEW intent's path is split into a user id and a token,
 * which are sent with the stored phone number and device info to AppLinkPresenter for login. The
 * parsed values stay in fields so the retry panels can send them again through callLogin. The
 * presenter reports back through the AppLinkView methods: go home on success, or show maintenance,
 * no-internet or a dialog. Page-visit open and close events are logged when the activity is
 * created and when it is detached from its window.
 */
package com.elnezo.crm.feature.deeplink

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

class AppLinkActivity : BaseActivity<AppLinkView, AppLinkPresenter>(), AppLinkView, View.OnClickListener {
    /**
     * Filled by handleIntent and read by callLogin. They start empty, so a retry before any link
     * has been parsed sends nothing.
     */
    var userId: String? = ""
    var deepLinkToken: String? =""
    var phoneNo: String? =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_link_activity)
        setUp()
        // The launch intent is handled here; links that arrive at an existing instance go through
        // onNewIntent instead.
        handleIntent(intent)
        GlobalUtils.saveLogEvents(this,"open","AppLink","pageVisit")

    }

    private fun setUp(){

        // Both panels route to onClick, which runs the same login retry; the ?. skips a view that
        // is absent from the layout.
        findViewById<RelativeLayout>(R.id.rllRetry)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rllTryAgain)?.setOnClickListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later link overwrites the stored id, token and phone number before login is tried
        // again.
        handleIntent(intent)
    }


    override fun createPresenter(): AppLinkPresenter {
        return  AppLinkPresenter()
    }

    override fun navigateToHome() {
        // The activity stack is cleared so back from home does not return to this link screen.
        Router.navigateWithClearingAllActivities(this, MainActivity::class, true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else return super.onOptionsItemSelected(item)


    }

    override fun showDialogWithListener(msg: String) {
        DialogUtil.showMessageDialogWithListener(this,msg) {
              // The screen closes once the user dismisses the error message.
              finish()
        }
    }

    override fun showNoInternet() {
      viewVisible(findViewById<RelativeLayout>(R.id.rllNoInternet))
    }

    override fun showMaintenanceMode(title : String,subTitle : String) {
        viewVisible(findViewById<RelativeLayout>(R.id.rllMaintenanceMode))
        findViewById<TextView>(R.id.txvMaintenanceModeTitle)?.text = title
        findViewById<TextView>(R.id.txvMaintenanceModeDetails)?.text = subTitle
        // The background image is hidden while the maintenance panel is shown.
        viewGone(findViewById<ImageView>(R.id.imvApplinkBackground))
    }

    private fun handleIntent(intent: Intent){
        val action: String? = intent.action
        val data: Uri? = intent.data

        // Any other action, or a missing URI, leaves the screen as it is, with no message.
        if (Intent.ACTION_VIEW == action && data!=null) {
            if (data.path != null) {
                // The path is parsed first; offline, the no-internet panel is shown and retry
                // sends the parsed values.
                    // Path segment after "sl/" holds "{userId}/{token}"
                    val token = data.path!!.substringAfter("sl/")
                    // Example: path "/sl/abc/xyz" becomes "abc/xyz", giving userId "abc" and token
                    // "xyz". If the path has no "/" after "sl/", both get the whole remainder.
                    userId = token.substringBefore("/")
                    deepLinkToken = token.substringAfter("/")
                    phoneNo = PreferenceUtils.getPhoneNo(this)
                // The fields are set even when offline, so a later retry sends the same values.
                if(NetworkUtil.isNetworkAvailable(this)) {
                    presenter.doLogin(
                        userId,
                        deepLinkToken,
                        phoneNo, "",GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this)
                    )
                }else{
                    viewVisible(findViewById<RelativeLayout>(R.id.rllNoInternet))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v){
            // The clicked view is compared by identity with each panel looked up again by id.
            findViewById<RelativeLayout>(R.id.rllRetry) ->{
                callLogin()
            }
            findViewById<RelativeLayout>(R.id.rllTryAgain) ->{
                callLogin()
            }
        }
    }

    private fun callLogin() {
        if(NetworkUtil.isNetworkAvailable(this)){
            // Both values must be non-empty, otherwise nothing is sent and no message appears.
            // phoneNo may still be null here.
            if(userId?.isNotEmpty() == true && deepLinkToken?.isNotEmpty() == true){
                userId?.let { userId ->
                    deepLinkToken?.let { token ->
                        presenter.doLogin(userId,token,phoneNo,"",GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this)
                        )
                    }
                }
            }
        }
        else{
            viewVisible(findViewById<RelativeLayout>(R.id.rllNoInternet))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the "open" event logged in onCreate.
        GlobalUtils.saveLogEvents(this,"close","AppLink","pageVisit")
    }
}
