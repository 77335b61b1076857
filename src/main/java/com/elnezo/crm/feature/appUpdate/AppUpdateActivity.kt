/*
 * Shows an update prompt filled from an AppInfoData passed in the launching intent. The update
 * button opens the store link and finishes this screen. The "not now" text is visible only for
 * optional updates and routes to MainActivity. Opening is logged in onCreate and closing in
 * onDetachedFromWindow, both as "pageVisit" events.
 */
package com.elnezo.crm.feature.appUpdate

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfoData
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.GlobalUtils

import kotlinx.android.synthetic.main.activity_app_update.*

class AppUpdateActivity : AppCompatActivity(), View.OnClickListener {

    var appInfo: AppInfoData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        // Must run after setContentView, because setData writes straight into the layout's views.
        getIntentData()
        setUp()

        GlobalUtils.saveLogEvents(this, "open", getString(R.string.text_app_update_label), "pageVisit")

    }

    private fun setUp() {

        btnUpdate.setOnClickListener(this)
        txvNotNow.setOnClickListener(this)
    }

    private fun getIntentData() {
        // The safe cast yields null when the extra is missing or of another type. The screen then
        // shows empty texts and hides "not now".
        appInfo = intent.getSerializableExtra(BundleConstants.appInfo) as? AppInfoData

        setData(appInfo)
    }

    private fun setData(appInfo: AppInfoData?) {
        txvUpdateTitle.text = appInfo?.title?.trim()
        txvUpdateSubTitle.text = appInfo?.message?.trim()

        // Only the exact string "optional" shows the skip option. Null, any other value, or a
        // different letter case hides it, leaving update as the only action.
        if (appInfo?.forceUpdate == "optional"){
            txvNotNow?.viewVisible()
        }else{
            txvNotNow?.viewGone()
        }

    }

    override fun onClick(v: View?) {
        // The clicked view is matched by equality against the synthetic view references, so a
        // click from any other view does nothing.
        when (v) {
            btnUpdate -> {
                GlobalUtils.openLink(Constants.elnezoPlayStoreLink, this)
                finish()
            }
            txvNotNow -> Router.navigateActivity(this, true, MainActivity::class.java)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(this, "close", getString(R.string.text_app_update_label), "pageVisit")

    }
}
