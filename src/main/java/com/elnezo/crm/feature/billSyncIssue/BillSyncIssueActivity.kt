/*
 * Opens the bill-sync issue screen: onCreate shows the bill-not-sync layout, sets a white status
 * bar and records a page-visit event, while the camera permission, image and feedback fields only
 * hold their initial values in this code.
 */
package com.elnezo.crm.feature.billSyncIssue

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.util.GlobalUtils
import java.io.File

class BillSyncIssueActivity : BaseActivity<BillSyncIssueView, BillSyncIssuePresenter>() {

    private val tag = javaClass.simpleName
    private var selectedImageFile: File? = null
    private var imageUri: Uri? = null
    private var queryImageUrl = ""
    private var imgPath = ""
    private var clickedView: View? = null
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    private var feedBackType = "general"

    override fun createPresenter() = BillSyncIssuePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_not_sync)
        GlobalUtils.setStatusBarColorWhite(this)
        // The event is logged under the feedback text resource, not under a bill-sync label.
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.text_feed_back))

    }

}
