/*
 * Shows the signed-in user's purchase history on the dashboard, with a no-internet panel and a
 * login prompt as other states. onViewCreated wires listeners, builds the list and adapter, then
 * calls callDashBoardApi, which asks the presenter for history; the presenter answers through the
 * DashBoardView callbacks, mainly setPurchaseHistoryAdapter. That method refills, in place, the
 * same list object that initRecyclerView gave the adapter. Adapter clicks come back as an action
 * code plus group and item indexes, which the callback maps to other screens. Swipe-to-refresh and
 * the try-again button both run callDashBoardApi again, with different flags.
 */
package com.elnezo.crm.feature.dashboard

import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.myHistory.MyHistoryActivity
import com.elnezo.crm.feature.offers.OffersActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.dashBoard.DashBoardAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.feature.webview.WebViewActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils

import kotlinx.android.synthetic.main.fragment_dashboard.*

import java.net.URL

class DashBoardFragment : BaseFragment<DashBoardView, DashBoardPresenter>(), DashBoardView,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Inflated once and kept for the fragment's life, so a recreated view hierarchy reuses it with
     * its earlier state.
     */
    private lateinit var myView: View
    private var dashBoardAdapter: DashBoardAdapter? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled rather than reassigned, so
     * the adapter's reference stays the one being updated.
     */
    private var purchaseHistoryData: MutableList<UserPurchaseHistoryData>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On later calls the kept view is returned as is, and onViewCreated still runs all setup
        // again on it.
        if (!::myView.isInitialized) {
            myView = inflater.inflate(R.layout.fragment_dashboard, container, false)
        }
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        initRecyclerView()
        // The first load shows no loading indicator and is not marked as a swipe refresh.
        callDashBoardApi(isSwipeToRefresh = false, showLoading = false)
    }

    override fun showMaintenanceMode(title: String, description: String) {
        (context as? MainActivity)?.showMaintenanceMode(title, description)
    }

    override fun logoutUser(msg: String) {
        // The stored user is cleared only when the dialog's listener fires, and MainActivity then
        // updates its login state.
        DialogUtil.showMessageDialogWithListener(context, msg) {
            AuthPreference.terminateUser(context = context)
            (context as MainActivity).setLoginStatus()
        }
    }

    override fun showNoInternetView() {
        rllNoInternet?.viewVisible()
    }

    /**
     * Network is checked before login. With no network, any refresh spinner stops and the
     * no-internet panel shows. Signed out, the list hides and the login prompt shows. Neither case
     * sends a request.
     */
    fun callDashBoardApi(isSwipeToRefresh: Boolean, showLoading: Boolean) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (AuthPreference.getUserLoggedIn(context)) {
                rllUserNotLoggedIn?.viewGone()
                swipeToRefresh?.viewVisible()
                // Device info is built from the location stored in preferences, not from a fresh
                // fix.
                presenter.getUserPurchaseHistory(
                    isSwipeToRefresh, showLoading, deviceInfo =
                    GlobalUtils.getDeviceInfo(
                        Location(PreferenceUtils.getLocation(context)),
                        context
                    )
                )
            } else {
                rllUserNotLoggedIn?.viewVisible()
                swipeToRefresh?.viewGone()
            }
        } else {
            disableSwipeToRefresh()
            rllNoInternet?.viewVisible()
        }
    }

    private fun setUp() {
        swipeToRefresh?.setOnRefreshListener(this)
        btnHistoryLogin?.setOnClickListener(this)
        rllTryAgain?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        // Each setup starts with a new empty list, so data from a previous setup is not kept.
        purchaseHistoryData = mutableListOf()

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rcvPurchaseHistory?.layoutManager = layoutManager
        // type is the clicked action code, groupIndex the purchase group and itemIndex the item within it
        dashBoardAdapter = DashBoardAdapter(context, purchaseHistoryData
            ?: mutableListOf()) { type: Int, groupIndex: Int, itemIndex: Int ->
            when (type) {
                1000 -> {
                    val seeMoreData = purchaseHistoryData?.get(groupIndex)?.seeMore
                    if (seeMoreData != null) {
                        val stringLink = seeMoreData.link
                        // The link's query parameters decide the target: type "web" opens the web
                        // view with the "url" value, and "seemore" opens OffersActivity with "url"
                        // under offerCode. Any other type, or a group without seeMore, does
                        // nothing.
                        val actionType = GlobalUtils.splitQuery(URL(stringLink))

                        when (actionType["type"]) {
                            "web" -> {
                                Router.navigateActivityToWebView(
                                    context,
                                    false,
                                    WebViewActivity::class.java,
                                    actionType["url"],
                                    ""
                                )
                            }
                            "seemore" -> {
                                Router.navigateActivityWithData(
                                    context,
                                    false,
                                    OffersActivity::class.java,
                                    BundleConstants.offerCode,
                                    actionType["url"]
                                )
                            }
                        }
                    }
                }

                Constants.recentVisitBillsListValue -> {
                    val itemLink =
                        purchaseHistoryData?.get(groupIndex)?.items?.get(itemIndex)?.link
                    // The "url" parameter holds the bill number and shop code joined by a comma,
                    // e.g. "A1,B2" gives billNumber "A1" and shopCode "B2". With no comma, both
                    // get the whole value.
                    val actionType = GlobalUtils.splitQuery(URL(itemLink))["url"]
                    // With no "url" parameter, billNumber and shopCode are both null and are
                    // passed on that way.
                    val billNumber = actionType?.substringBefore(",")
                    val shopCode = actionType?.substringAfter(",")
                    Router.navigateActivityToBillDetails(
                        context,
                        false,
                        BillsDetailsActivity::class.java,
                        billNumber,
                        shopCode
                    )
                }

                // Both codes open the full purchase history.
                Constants.seeMoreBillHistoryValue -> {
                    Router.navigateActivity(context, false, MyHistoryActivity::class.java)
                }

                Constants.dashBoardBillHistoryValue -> {
                    Router.navigateActivity(context, false, MyHistoryActivity::class.java)
                }

                // Parses the link like recentVisitBillsListValue but sends the same bill number and shop code to the
                // feedback screen.
                Constants.feedBackIconClicked -> {
                    val itemLink =
                        purchaseHistoryData?.get(groupIndex)?.items?.get(itemIndex)?.link
                    val actionType = GlobalUtils.splitQuery(URL(itemLink))["url"]
                    val billNumber = actionType?.substringBefore(",")
                    val shopCode = actionType?.substringAfter(",")
                    Router.navigateActivityToBillDetails(
                        context,
                        false,
                        FeedBackActivity::class.java,
                        billNumber,
                        shopCode
                    )
                }
            }
        }
        rcvPurchaseHistory?.adapter = dashBoardAdapter
        // The kept view comes back with the listener of its last setup, which this one replaces.
        rcvPurchaseHistory?.clearOnScrollListeners()
        // The listener keeps the adapter's swipe animation in step with what is fully on screen.
        rcvPurchaseHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is -1 when no item is fully visible. For example, scrolling back until item
                // 1 is fully shown gives fv 1, which resets isShownOnce. The adapter is called
                // with fv on every scroll event, -1 included.
                val fv = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (fv == 0 || fv == 1) {
                    dashBoardAdapter?.isShownOnce = false
                }
                dashBoardAdapter?.animateSwipeAbleView(fv)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only logs each scroll state change.
                Log.d("jp", newState.toString())
            }
        })
    }

    override fun createPresenter(): DashBoardPresenter = DashBoardPresenter()

    /**
     * A non-empty result replaces the list contents and refreshes the whole adapter. An empty
     * result hides the list and shows the no-history error layout in its place.
     */
    override fun setPurchaseHistoryAdapter(purchaseHistoryData: List<UserPurchaseHistoryData>) {
        if (purchaseHistoryData.isNotEmpty()) {
            rllNoInternet.viewGone()
            rcvPurchaseHistory?.viewVisible()
            // The clear runs only when the list holds items. If the field were null, addAll would
            // also be skipped.
            if (!this.purchaseHistoryData.isNullOrEmpty()) this.purchaseHistoryData?.clear()
            this.purchaseHistoryData?.addAll(purchaseHistoryData)
            dashBoardAdapter?.notifyDataSetChanged()
        } else {
            rcvPurchaseHistory?.viewGone()
            showErrorLayout(R.string.text_no_data_history_tiltle, R.string.text_no_data_history_sub_title)
        }
    }

    override fun disableSwipeToRefresh() {
        swipeToRefresh?.isRefreshing = false
    }

    /**
     * Turns on the adapter's animate flag before reloading. The request is marked as a swipe
     * refresh with no separate loading indicator.
     */
    override fun onRefresh() {
        if (dashBoardAdapter != null) {
            dashBoardAdapter?.animate = true
        }
        callDashBoardApi(isSwipeToRefresh = true, showLoading = false)
    }

    override fun onClick(view: View?) {
        // The views are matched by identity against the layout's btnHistoryLogin and rllTryAgain.
        when (view) {
            btnHistoryLogin -> {
                Router.navigateActivity(context, false, AuthActivity::class.java)
            }
            rllTryAgain -> {
                // Try-again is the only load that asks for the loading indicator.
                callDashBoardApi(isSwipeToRefresh = false, showLoading = true)
            }
        }
    }
}
