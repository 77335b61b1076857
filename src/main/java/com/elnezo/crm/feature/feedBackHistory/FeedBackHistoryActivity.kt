/*
 * Shows the user's feedback history in a vertical RecyclerView and opens a detail screen when an
 * entry is tapped. onCreate sets up the layout, toolbar and list, then asks the presenter for data
 * if a network is available. The presenter answers through setAdapter. The adapter is given the
 * same list instance that setAdapter clears and refills in place. That list is created in
 * initRecyclerView, which runs before callApi. An empty result, or no network, shows the error
 * layout instead.
 */
package com.elnezo.crm.feature.feedBackHistory

import android.location.Location
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.feedBackHistoryDetail.FeedBackHistoryDetailActivity
import com.elnezo.crm.feature.shared.adapter.feedbackHistory.FeedBackHistoryAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistoryData
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

class FeedBackHistoryActivity : BaseActivity<FeedBackHistoryView, FeedBackHistoryPresenter>(), FeedBackHistoryView {

    /**
     * Null until initRecyclerView runs; while null, setAdapter's clear and addAll do nothing, and
     * row clicks pass a null id.
     */
    var feedBackList: MutableList<FeedBackHistoryData>? = null
    var feedBackHistoryAdapter: FeedBackHistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back_history)
        setUp()
        initToolbar()
        initRecyclerView()
        // Runs last so the list and adapter already exist when setAdapter is called.
        callApi()
    }

    override fun createPresenter(): FeedBackHistoryPresenter {
        return FeedBackHistoryPresenter()
    }

    private fun callApi() {
        // With no network no request is made; a dialog is shown along with the same error layout
        // used for an empty result.
        if (NetworkUtil.isNetworkAvailable(this)) {
            hideErrorLayout()

            presenter.getFeedBackHistory(
                GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this)
            )
        } else {
            DialogUtil.showMessageDialog(this, getString(R.string.text_no_internet_view))
            showErrorLayout(R.string.text_no_feedback_history_data, R.string.text_no_feedback_history_sub_title)
        }
    }

    /**
     * A non-empty result replaces the list contents. An empty result leaves any earlier items in
     * the list and only shows the error layout. For example, two loaded items followed by an empty
     * result keep both items underneath it.
     */
    override fun setAdapter(feedBackList: List<FeedBackHistoryData>) {
        if (feedBackList.isNotEmpty()) {
            hideErrorLayout()
            hideNoInternetLayout()
            // The list is refilled rather than reassigned, so the adapter keeps working on the
            // instance it was given.
            this.feedBackList?.clear()
            this.feedBackList?.addAll(feedBackList)
            feedBackHistoryAdapter?.notifyDataSetChanged()
        } else {
            showErrorLayout(R.string.text_no_feedback_history_data, R.string.text_no_feedback_history_sub_title)
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        feedBackList = ArrayList()
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The click callback gets a row position and looks up that row's id in feedBackList,
        // sending it to the detail screen under BundleConstants.feedBackId.
        feedBackHistoryAdapter = FeedBackHistoryAdapter(feedBackList ?: ArrayList()) {
            Router.navigateActivityWithData(this, false,
                FeedBackHistoryDetailActivity::class.java, BundleConstants.feedBackId , feedBackList?.get(it)?.id)
        }
        findViewById<RecyclerView>(R.id.rcvFeedBackHistory)?.layoutManager = manager
        findViewById<RecyclerView>(R.id.rcvFeedBackHistory)?.adapter = feedBackHistoryAdapter
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        findViewById<Toolbar>(R.id.toolBar)?.title = resources?.getString(R.string.text_feed_back_history)
    }

    private fun setUp() {
        GlobalUtils.setStatusBarColorWhite(this)
    }

}
