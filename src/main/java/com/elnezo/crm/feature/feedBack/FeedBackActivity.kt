/*
 * Shows the feedback form for one bill, read from the intent's bill number and shop code, and lets
 * the user submit it or answer a customer-care follow-up. getIntentData asks the presenter for the
 * data. The presenter answers through setAdapter, which adds header, footer and status rows around
 * the server's items and copies them into the list the adapter holds. The adapter's two callbacks
 * send the form or the customer-care answer back through the presenter. initRecyclerView runs
 * before getIntentData, so the list and adapter exist before any request is sent.
 */
package com.elnezo.crm.feature.feedBack

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.FeedBackAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.request.customerCare.CustomerCare
import com.elnezo.crm.feature.shared.model.request.customerCare.CustomerCareData
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBack
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackData
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedBackActivity : BaseActivity<FeedBackView, FeedBackPresenter>(), FeedBackView, View.OnClickListener {

    // The same list object is handed to FeedBackAdapter, so setAdapter refills it in place rather
    // than building a new adapter.
    private var feedBackListLocal: MutableList<FeedBack>? = null
    var feedBackAdapter: FeedBackAdapter? = null
    // Empty when the intent lacks the extra; the submit callback and the try-again click both
    // reuse these values.
    var billNumber = ""
    var storeCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setUp()
        GlobalUtils.setStatusBarGradient(this)
        initToolBar()
        initRecyclerView()
        getIntentData()
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.text_your_experince))
    }

    private fun setUp() {
        rllTryAgain?.setOnClickListener(this)
    }

    override fun createPresenter(): FeedBackPresenter {
        return FeedBackPresenter()
    }

    // When responseStatus is false, the items are wrapped in a header row and a footer row. When
    // it is true, a status-dependent header and review rows are inserted at fixed indexes instead.
    override fun setAdapter(feedData: FeedBackData) {
        if (feedData.data.isNotEmpty()) {
            hideErrorLayout()
            hideNoInternetLayout()
            if (!feedData.responseStatus) {
                feedData.data.add(0, FeedBack("", "header", getString(R.string.text_feedback_footer), "", ArrayList()))
                feedData.data.add(FeedBack("", "footer", "", "", ArrayList()))
            }

            // Example: data [A, B], status "closed" gives [header, A, B], then [header,
            // customerCareType, feedBackPrevious, A, B]. For a status matching none of the
            // strings, no header is added, so index 1 falls after A.
            if (feedData.responseStatus) {
                if (feedData.customerCareResponse.customercareStatus == "cust_care_res" || feedData.customerCareResponse.customercareStatus == "closed" || feedData.customerCareResponse.customercareStatus == "cust_yes_res") {
                    feedData.data.add(0, FeedBack("", "header", getString(R.string.text_feedback_reviewed), "", ArrayList()))
                } else if (feedData.customerCareResponse.customercareStatus == "cust_feedback") {
                    feedData.data.add(0, FeedBack("", "header", getString(R.string.text_feedback_being_reviewed), "", ArrayList()))
                }

                if (feedData.customerCareResponse.customercareStatus == "cust_feedback") {
                    feedData.data.add(1, FeedBack("", "feedBackPrevious", "", "", ArrayList()))
                } else {
                    feedData.data.add(1, FeedBack("", "customerCareType", feedData.customerCareResponse.feedbackReply,
                            feedData.customerCareResponse.custfollowupResponse, ArrayList()))

                    feedData.data.add(2, FeedBack("", "feedBackPrevious", "", "", ArrayList()))
                }
            }
            // Clearing and refilling keeps the adapter's reference valid, so notifyDataSetChanged
            // is enough to redraw.
            feedBackListLocal?.clear()
            feedBackListLocal?.addAll(feedData.data)
            feedBackAdapter?.setPreviousResponse(feedData.responseStatus)
            feedBackAdapter?.notifyDataSetChanged()
            // Caching as many views as there are rows keeps every row's view instead of rebinding
            // it when it scrolls out.
            rcvFeedBack?.setItemViewCacheSize(feedBackListLocal?.size ?: 0)
        } else {
            // An empty server list leaves the current rows untouched and only shows the error
            // layout.
            showErrorLayout(R.string.text_no_feedback_data, R.string.text_no_data_empty)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Dismissing the dialog stores the feedback flag in preferences and closes the screen.
    override fun showMessageDialog(msg: String) {
        DialogUtil.showMessageDialogWithListener(this, msg) {
            PreferenceUtils.setFeedBackStatus(this, true)
            finish()
        }
    }

    override fun showNoInternet() {
        rllNoInternet?.viewVisible()
    }

    override fun hideNoInternetLayout() {
        rllNoInternet?.viewGone()
    }

    // Missing extras become empty strings, and no request is made unless both are present.
    private fun getIntentData() {
        billNumber = intent?.getStringExtra(BundleConstants.billNumber) ?: ""
        storeCode = intent?.getStringExtra(BundleConstants.shopCode) ?: ""
        if (billNumber.isNotEmpty() && storeCode.isNotEmpty()) {
            callFeedBackApi(billNumber, storeCode)
        }
    }

    // The presenter gets false here, while the try-again click passes true.
    private fun callFeedBackApi(billNumber: String, storeCode: String) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.getFeedBackData(false, billNumber, storeCode, GlobalUtils.getDeviceInfo(location = Location(PreferenceUtils.getLocation(this)), context = this))
        } else {
            // Offline with nothing loaded shows the full no-internet panel. Offline with rows
            // already shown keeps them and only shows a dialog.
            if (feedBackListLocal.isNullOrEmpty()) {
                rllNoInternet?.viewVisible()
            } else {
                rllNoInternet?.viewGone()
                DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
            }
        }
    }

    private fun initRecyclerView() {
        feedBackListLocal = ArrayList()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvFeedBack?.layoutManager = layoutManager

        // The first lambda submits the filled form. The second receives the chosen customer-care
        // value as it.
        feedBackAdapter = FeedBackAdapter(this, feedBackListLocal
                ?: ArrayList(), {
            // Submitting does nothing until a bill number is known.
            if (feedBackAdapter != null && billNumber.isNotEmpty()) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    presenter.validateForm(billNumber, storeCode, feedBackAdapter, feedBackAdapter?.formFeedBackList
                            ?: ArrayList(), GlobalUtils.getDeviceInfo(location = Location(PreferenceUtils.getLocation(this)), context = this))
                } else {
                    DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                }
            }
        }, {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // Posting happens only after confirmation. Cancelling asks the adapter to undo the
                // radio selection that triggered the callback.
                DialogUtil.showConfirmDialogue(this, getString(R.string.text_are_your_sure), {
                    presenter.postCustomerCareFeedBack(CustomerCare(CustomerCareData(billNumber, storeCode, it)),
                            GlobalUtils.getDeviceInfo(location = Location(PreferenceUtils.getLocation(this)), context = this))
                }, {
                    if (feedBackAdapter != null) feedBackAdapter?.revertRadioButtonStatus()
                })
            } else {
                DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
            }
        })

        rcvFeedBack?.adapter = feedBackAdapter
    }

    private fun initToolBar() {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white)
        toolBar?.title = resources?.getString(R.string.text_your_experince)
    }

    // The retry panel requests the data again with the stored bill and store, or keeps the
    // no-internet panel visible.
    override fun onClick(view: View?) {
        when (view) {
            rllTryAgain -> {
                if (NetworkUtil.isNetworkAvailable(this))
                    presenter.getFeedBackData(true, billNumber, storeCode, GlobalUtils.getDeviceInfo(location = Location(PreferenceUtils.getLocation(this)), context = this))
                else {
                    showNoInternet()
                }
            }
        }
    }

    // Logs a close event paired with the open event logged in onCreate.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.text_your_experince))
    }
}
