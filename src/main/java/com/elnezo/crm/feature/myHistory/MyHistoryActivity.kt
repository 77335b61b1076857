/*
 * Shows a signed-in user's purchase history as a paged list with swipe-to-refresh, a no-internet
 * panel, an empty state and a login prompt for signed-out users. onCreate checks the login state,
 * builds the list and asks the presenter for the first page. The presenter answers through
 * setHistoryAdapter, which replaces or appends to itemListHistory depending on the
 * isSwipeToRefresh and isPagination flags. The scroll listener reads isLoading, isLastPage and
 * pageLimit to request later pages, so the listener, the refresh handler and the response callback
 * share these fields. The adapter must exist before any response arrives, so the list is built
 * before the first request.
 */
package com.elnezo.crm.feature.myHistory

import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.generalFeedback.GeneralFeedBackActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.MyHistoryAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.listener.PaginationScrollListener
import com.elnezo.crm.feature.shared.model.response.history.HistoryData
import com.elnezo.crm.feature.shared.model.response.history.HistoryDataDetails
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import kotlinx.android.synthetic.main.my_history_fragment.*

class MyHistoryActivity : BaseActivity<MyHistoryView, MyHistoryPresenter>(), MyHistoryView,
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // Created only in initRecyclerView, which runs only for a logged-in user; onRefresh and
    // setHistoryAdapter use it without a check.
    private lateinit var historyAdapter: MyHistoryAdapter
    private var isPagination = false
    private var isSwipeToRefresh = false
    // Page size taken from the latest response; the scroll listener reads it through getPageLimit,
    // and setHistoryAdapter compares each page's record count against it.
    var pageLimit = 0
    private var isLoading = false
    private var isLastPage = false
    private val pageStart = 1
    // Page number sent with each request; starts at pageStart (1), grows by one per scroll load
    // and is reset to 1 by onRefresh.
    private var currentPage = pageStart
    // Mixed list of HistoryDataDetails records, filtered entries and an Int 1 marker kept at index
    // 0; setHistoryAdapter edits it and then calls notifyDataSetChanged.
    private var itemListHistory: MutableList<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_history_fragment)
        setUpHistoryStatus()
        setUp()
        initToolBar()
        GlobalUtils.setStatusBarColorWhite(this)
        // Paired with the "close" event logged in onDetachedFromWindow.
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", "Purchase History")
    }

    override fun createPresenter(): MyHistoryPresenter {
        return MyHistoryPresenter()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GlobalUtils.saveLogEvents(this, "close", "pageVisit", "Purchase History")
    }

    override fun hideMaintenanceMode() {

    }

    override fun showMaintenanceMode(title: String, description: String) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showNoInternetView() {
        rllNoInternet?.let { viewVisible(it) }
    }

    private fun initRecyclerView() {
        itemListHistory = ArrayList()
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The clicked position is used directly as an index into itemListHistory and cast to
        // HistoryDataDetails, so adapter positions must line up with this list, marker at index 0
        // included.
        historyAdapter = MyHistoryAdapter(this, itemListHistory ?: ArrayList(), onItemClicked = {
            Router.navigateActivityToBillDetails(
                this,
                isFinish = false,
                BillsDetailsActivity::class.java,
                (itemListHistory?.get(it) as HistoryDataDetails).billNumber.toString(),
                (itemListHistory?.get(it) as HistoryDataDetails).storeCode.toString()
            )
        }, onHeaderClicked = {
            Router.navigateActivityWithData(
                this,
                isFinish = false,
                GeneralFeedBackActivity::class.java,
                "feedBackType",
                "billsync"
            )
        })

        rcvMyHistory?.layoutManager = mLayoutManager
        rcvMyHistory?.adapter = historyAdapter
        // Stops the list from passing nested scroll events on to a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rcvMyHistory, false)
        initPaginationListener(mLayoutManager)
    }

    override fun onClick(v: View?) {
        if (v == btnHistoryLogin) {
            Router.navigateActivity(this, isFinish = false, AuthActivity::class.java)
        } else if (v == rllTryAgain) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                presenter.getMyHistoryData(
                    isSwipeToRefresh,
                    true,
                    currentPage,
                    GlobalUtils.getDeviceInfo(
                        Location(
                            PreferenceUtils.getLocation(
                                this
                            )
                        ), this
                    )
                )
            } else {
                rllNoInternet?.let { viewVisible(it) }
            }
        }
    }

    // Starts over from page 1 with isLastPage cleared and the footer loader hidden;
    // isSwipeToRefresh makes setHistoryAdapter replace the list instead of appending to it.
    override fun onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            isSwipeToRefresh = true
            currentPage = pageStart
            isLastPage = false
            historyAdapter.setLoaderVisibleFalse()
            presenter.getMyHistoryData(
                isSwipeToRefresh,
                false,
                currentPage,
                GlobalUtils.getDeviceInfo(
                    Location(
                        PreferenceUtils.getLocation(
                            this
                        )
                    ), this
                )
            )
        } else {
            // Offline, the spinner is stopped so it does not keep turning with no request behind
            // it.
            disableSwipeToRefresh()
            rllNoInternet?.let { viewVisible(it) }
        }
    }

    // Three paths: after a refresh the list is replaced, after a scroll load the new page is
    // appended, and otherwise (first load or retry) the list is replaced. An empty response on a
    // later page ends paging; on page 1 it shows the empty-history layout.
    override fun setHistoryAdapter(historyData: HistoryData) {
        if (historyData.data != null && historyData.data.isNotEmpty()) {
            rcvMyHistory?.visibility = View.VISIBLE
            rllNotificationHeader?.visibility = View.GONE
            viewGone(rllNoInternet)
            hideErrorLayout()
            // A missing limit becomes 0, and then any page size passes the size check below, so
            // the footer loader is always added.
            this.pageLimit = historyData.pageLimit ?: 0

            if (isSwipeToRefresh) {
                itemListHistory?.clear()
                itemListHistory?.addAll(GlobalUtils.getFilteredDataOfHistory(historyData.data.toMutableList()))
                isSwipeToRefresh = false
            } else if (isPagination) {

                // On later pages the footer loader is removed first so the last element is the
                // last real entry; its date is compared with the new page below.
                val mLoadDataLastValue = if (currentPage != pageStart) {
                    historyAdapter.removeLoading()
                    itemListHistory?.get(itemListHistory!!.lastIndex)
                } else {
                    itemListHistory?.get(itemListHistory!!.lastIndex - 1)
                }

                itemListHistory?.let {
                    if (it.isNotEmpty()) {
                        // The Int marker is found by value and dropped before appending, because
                        // it is re-inserted at index 0 after every load; without this each page
                        // would add another marker.
                        val pos = itemListHistory?.indexOf(1)!!
                        itemListHistory?.removeAt(pos)
                    }
                }

                val list = if (mLoadDataLastValue is HistoryDataDetails) {

                    val date1 = GlobalUtils.getFormattedDateForHistory(mLoadDataLastValue.billdate ?: "")
                    val date2 = GlobalUtils.getFormattedDateForHistory(historyData.data[0].billdate ?: "")

                    // When the last shown entry and the first new record share a formatted date,
                    // the first element of the filtered page is dropped before appending, so that
                    // leading element is not repeated under a date already shown.
                    if (date1 == date2) {
                        GlobalUtils.getFilteredDataOfHistory(historyData.data.toMutableList()).also {
                            if (it.isNotEmpty()) it.removeAt(0)
                        }
                    } else {
                        GlobalUtils.getFilteredDataOfHistory(historyData.data.toMutableList())
                    }
                } else {
                    GlobalUtils.getFilteredDataOfHistory(historyData.data.toMutableList())
                }
                itemListHistory?.addAll(list)

                isPagination = false
            } else {

                itemListHistory?.clear()
                itemListHistory?.addAll(GlobalUtils.getFilteredDataOfHistory(historyData.data.toMutableList()))
            }
            // Marker item kept at the top of the list
            itemListHistory?.add(0, 1)
            historyAdapter.notifyDataSetChanged()
            // A full page means more may follow: with pageLimit 10, a page of 10 records adds the
            // footer loader and keeps paging on, while 7 records set isLastPage and stop further
            // loads.
            if (historyData.data.size >= pageLimit) {
                historyAdapter.addLoading()
                isLastPage = false
            } else {
                isLastPage = true
            }
            // Cleared here so the scroll listener may request the next page.
            isLoading = false
        } else {
            // Empty later page: the footer loader is removed and paging stops.
            if (currentPage != pageStart) {
                historyAdapter.removeLoading()
                isLastPage = true
            } else {
                rcvMyHistory?.visibility = View.GONE
                rllNotificationHeader?.visibility = View.VISIBLE
                showErrorLayout(
                    R.string.text_no_data_history_tiltle,
                    R.string.text_no_data_history_sub_title
                )
            }
        }
    }

    override fun logoutUser(msg: String) {
        // The session is cleared and the screen closed only after the user dismisses the dialog.
        DialogUtil.showMessageDialogWithListener(this, msg) {
            AuthPreference.terminateUser(this)
            this.finish()
        }
    }

    private fun setUp() {
        btnHistoryLogin?.setOnClickListener(this)
        swipeToRefreshMyHistory?.setOnRefreshListener(this)
        rllTryAgain?.setOnClickListener(this)
    }

    private fun initToolBar() {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        toolBar?.title = resources?.getString(R.string.title_bill_history)
    }

    private fun initPaginationListener(layoutManager: LinearLayoutManager) {
        rcvMyHistory.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return this@MyHistoryActivity.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@MyHistoryActivity.isLoading
            }

            // isLoading stops the listener from requesting again until setHistoryAdapter clears it.
            // isPagination selects the append path for the response.
            override fun loadMoreItems() {
                isLoading = true
                // Advanced before the request, so it names the page being fetched (1 becomes 2);
                // setHistoryAdapter then sees currentPage != pageStart and handles the response as
                // a later page.
                currentPage += 1
                isPagination = true
                presenter.getMyHistoryDataPagination(
                    GlobalUtils.getDeviceInfo(
                        Location(
                            PreferenceUtils.getLocation(
                                this@MyHistoryActivity
                            )
                        ), this@MyHistoryActivity
                    ), currentPage
                )
            }

            // Supplies the page size from the last response to PaginationScrollListener.
            override fun getPageLimit(): Int {
                return this@MyHistoryActivity.pageLimit
            }
        })
    }

    private fun setUpHistoryStatus() {

        if (AuthPreference.getUserLoggedIn(this)) {
            rllUserNotLoggedIn?.visibility = View.GONE
            rcvMyHistory?.visibility = View.VISIBLE
            swipeToRefreshMyHistory?.isEnabled = true

            // Built before the request so historyAdapter exists when setHistoryAdapter is called
            // back.
            initRecyclerView()
            if (NetworkUtil.isNetworkAvailable(this)) {
                presenter.getMyHistoryData(
                    isSwipeToRefresh,
                    false,
                    currentPage,
                    GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this)
                )
            } else {
                if (itemListHistory.isNullOrEmpty()) {
                    rllNoInternet?.let { viewVisible(it) }
                    disableSwipeToRefresh()
                } else {
                    rllNoInternet?.let { viewGone(it) }
                    val msg = getString(R.string.text_no_Internet)
                    DialogUtil.showMessageDialog(this, msg)
                }
            }

        } else {
            // Signed-out users see only the login prompt: the list is hidden and the swipe gesture
            // disabled, so onRefresh, which uses historyAdapter, is not triggered.
            rcvMyHistory?.visibility = View.GONE
            swipeToRefreshMyHistory?.isRefreshing = false
            swipeToRefreshMyHistory?.isEnabled = false
            rllUserNotLoggedIn.visibility = View.VISIBLE
            rllNotificationHeader?.visibility = View.GONE

            hideErrorLayout()
        }
    }

    // Only stops the refresh spinner; the gesture itself stays enabled.
    override fun disableSwipeToRefresh() {
        swipeToRefreshMyHistory?.isRefreshing = false
    }
}
