/*
 * Shows the details of a single feedback entry identified by an id passed in the launching intent.
 * onCreate wires the click listeners and toolbar, reads the id, and then calls callApi, so the id
 * is already set when the presenter is asked to load it. The presenter answers through setData:
 * the first entry fills the phone, response, time and optional image, and an empty list shows an
 * error layout. The retry row repeats the same load, the image opens in a dialog from the stored
 * path, and the messenger row hands off to GlobalUtils.
 */
package com.elnezo.crm.feature.feedBackHistoryDetail

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail.FeedBackHistoryDetailData
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.bumptech.glide.Glide

class FeedBackHistoryDetailActivity :
    BaseActivity<FeedBackHistoryDetailView, FeedBackHistoryDetailPresenter>(),
    FeedBackHistoryDetailView, View.OnClickListener {

    /**
     * Holds the first entry of the most recent non-empty result; it stays null until one arrives.
     */
    private var feedHistoryData: FeedBackHistoryDetailData? = null
    /**
     * Copy of the customer response text from the last loaded entry.
     */
    var issue: String? = null
    /**
     * Sent as-is to the presenter on every load, including retries; stays empty when the intent
     * carries no id.
     */
    var feedBackId: String = ""
    /**
     * Image path passed to the image dialog; it is set only when the loaded entry has a non-empty
     * image.
     */
    var image = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back_history_detail)
        setUp()
        initToolbar()
        getIntentData()
        // Runs last because it reads feedBackId, which getIntentData fills just before.
        callApi()
    }

    private fun setUp() {
        GlobalUtils.setStatusBarColorWhite(this)
        findViewById<RelativeLayout>(R.id.rllConnectUsInMessenger)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rllTryAgain)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imvIssueImage)?.setOnClickListener(this)
    }

    private fun getIntentData() {
        // A missing extra or null intent yields an empty id rather than null, so the request is
        // still made.
        feedBackId = intent?.getStringExtra(BundleConstants.feedBackId) ?: ""
    }

    override fun createPresenter(): FeedBackHistoryDetailPresenter {
        return FeedBackHistoryDetailPresenter()
    }

    /**
     * The toolbar's up arrow behaves like the system back button; other items fall through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolBar).also {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            it?.title = resources?.getString(R.string.text_feed_back)
        }
    }

    private fun callApi() {
        // When offline, the presenter is never called and only the no-internet state is shown.
        // Otherwise the error layout is hidden first, so a retry clears a previous error before
        // loading again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            hideErrorLayout()
            presenter.getFeedBackHistoryDetail(
                GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this),
                feedBackId
            )
        } else {
            showNoInternet()
        }
    }

    override fun setData(feedBackHistoryDetails: List<FeedBackHistoryDetailData>) {
        if (feedBackHistoryDetails.isNotEmpty()) {
            hideNoInternetLayout()
            // Only the first element is displayed; any further entries in the list are ignored.
            feedHistoryData = feedBackHistoryDetails[0]
            findViewById<TextView>(R.id.txvUserName)?.text = feedHistoryData?.customerPhone
            findViewById<TextView>(R.id.txvIssue)?.text = feedHistoryData?.customerResponse
            issue = feedHistoryData?.customerResponse
            findViewById<TextView>(R.id.txvFeedBackTime)?.text =
                GlobalUtils.getFormattedDateForRecentVisit(feedHistoryData?.feedbackDate)
            // The attachment is shown only when the feedback carries an image
            feedHistoryData?.image.let {
                // isNullOrEmpty covers both a null image and an empty string, and both hide the
                // attachment label and the image.
                if (!it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.txvAttachment)?.viewVisible()
                    image = it
                    findViewById<ImageView>(R.id.imvIssueImage)?.viewVisible()
                    // Glide shows the placeholder drawable until the image at this path has loaded
                    // into the view.
                    Glide.with(this).load(it)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(findViewById(R.id.imvIssueImage))
                } else {
                    findViewById<TextView>(R.id.txvAttachment)?.viewGone()
                    findViewById<ImageView>(R.id.imvIssueImage)?.viewGone()
                }
            }
        } else {
            // An empty response list is treated as no data and shows the no-detail title and
            // subtitle.
            showErrorLayout(
                R.string.text_no_feedback_history_detail_data,
                R.string.text_no_feedback_history_detail_sub_title
            )
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by comparing it with each of the three views looked up again by
        // id; a click on any other view does nothing.
        when (v) {
            findViewById<RelativeLayout>(R.id.rllConnectUsInMessenger) -> {
                GlobalUtils.sendMessageToMessenger(this)
            }
            findViewById<RelativeLayout>(R.id.rllTryAgain) -> {
                // Retries with the same feedBackId and network check as the first load.
                callApi()
            }
            findViewById<ImageView>(R.id.imvIssueImage) -> {
                DialogUtil.showImageDialog(this, image)
            }
        }
    }
}
