/*
 * Shows a paged, pull-to-refresh list of notifications for one category inside MainActivity.
 * onViewCreated registers the refresh listener, builds a fresh list and adapter, and asks the
 * presenter for the current page. The presenter answers through setNotificationAdapter, which
 * replaces or appends items depending on the isSwipeToRefresh and isPagination flags. The scroll
 * listener reads isLoading, isLastPage and pageLimit from this fragment and advances currentPage
 * before each next-page request. The list is handed to the adapter, and every change to it is
 * followed by notifyDataSetChanged.
 */
package com.elnezo.crm.feature.notificationCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.NotificationAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.listener.PaginationScrollListener
import com.elnezo.crm.feature.shared.model.response.notification.NotificationData
import com.elnezo.crm.feature.shared.model.response.notification.NotificationResponse
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import kotlinx.android.synthetic.main.notification_category.view.*

@Suppress("DEPRECATION")
class NotificationCategory : BaseFragment<NotificationCategoryView, NotificationCategoryPresenter>(),
    NotificationCategoryView, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mView: View
    private lateinit var notificationAdapter: NotificationAdapter
    // Read at each request, so it must be set before onViewCreated triggers the first fetch.
    var category: String = ""

    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    // When true, the next non-empty response clears the list instead of appending;
    // setNotificationAdapter resets it afterwards.
    var isSwipeToRefresh: Boolean = false
    // Holds mixed item types; only NotificationData entries are checked for their date when a page
    // is appended.
    private var notificationList: MutableList<Any>? = null
    private var isPagination: Boolean = false
    private var noOfPages = 0
    // Page size from the last non-empty response; a page with fewer items marks the end, e.g.
    // limit 20 with 12 items sets isLastPage.
    var pageLimit = 0

    private val pageStart = 1
    private var currentPage: Int = pageStart

    override fun createPresenter(): NotificationCategoryPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return NotificationCategoryPresenter(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused on later onCreateView calls, but onViewCreated
        // still rebuilds the list and adapter and refetches from the first page each time.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.notification_category, container, false)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        initRecyclerView()
        callNotificationApi()
    }

    // Without a network only the spinner is stopped; otherwise paging restarts at page 1 and
    // isLastPage is cleared so scrolling can load further pages again.
    override fun onRefresh() {
        // api call upon refresh
        if (!NetworkUtil.isNetworkAvailable(context)) {
            disableSwipeToRefresh()
            showNoInternetLayout()
        } else {
            // Makes setNotificationAdapter replace the list when this response arrives.
            isSwipeToRefresh = true
            currentPage = pageStart
            isLastPage = false
            notificationAdapter.setLoaderVisibleFalse()
            presenter.getNotification(
                isSwipeToRefresh,
                category,
                GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context),
                currentPage
            )
        }
    }

    private fun initRecyclerView() {
        notificationList = ArrayList()
        // The new, empty list is filled again from the first page.
        currentPage = pageStart
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        notificationAdapter = NotificationAdapter(
            context,
            notificationList ?: ArrayList()
        )
        // view!! throws if this runs before onCreateView has returned a view.
        view!!.rcvNotificationCategory?.layoutManager = layoutManager
        view!!.rcvNotificationCategory?.adapter = notificationAdapter
        initPaginationListener(layoutManager)
    }

    private fun setUp() {
        view!!.swipeToRefreshNotification?.setOnRefreshListener(this)
    }

    override fun disableSwipeToRefresh() {
        view!!.swipeToRefreshNotification?.isRefreshing = false
    }

    override fun logoutUser(msg: String) {
        DialogUtil.showMessageDialogWithListener(context, msg) {
            // The session is cleared before MainActivity is told to update its login state.
            AuthPreference.terminateUser(context)
            (context as? MainActivity)?.setLoginStatus()
        }
    }

    // The safe cast means nothing happens when the host is not a MainActivity.
    override fun showMaintenanceMode(title: String, description: String) {
        (context as? MainActivity)?.showMaintenanceMode(title, description)
    }

    override fun showNoInternetLayout() {
        (context as? MainActivity)?.showNotificationNoInternetLayout()
    }

    // An empty page after page 1 means the end was passed, so the loader is removed and paging
    // stops; an empty first page shows the no-data layout instead.
    override fun setNotificationAdapter(notificationResponse: NotificationResponse) {
        if (notificationResponse.data.isEmpty()) {
            if (currentPage != pageStart) {
                notificationAdapter.removeLoading()
                isLastPage = true
            } else {
                showErrorLayout(R.string.text_no_data_notification_tiltle, R.string.text_no_data_empty)
                view!!.rcvNotificationCategory?.viewGone()
            }
        } else {
            pageLimit = notificationResponse.pageLimit.toInt()
            noOfPages = notificationResponse.noOfPages
            hideErrorLayout()
            view!!.rllNoInternet.viewGone()
            view!!.rcvNotificationCategory?.visibility = View.VISIBLE
            if (isSwipeToRefresh) {
                notificationList?.clear()
                notificationList?.addAll(GlobalUtils.getFilterDataOfNotification(notificationResponse.data))
                isSwipeToRefresh = false
            } else if (isPagination) {
                // On later pages removeLoading runs first, so the element read is taken after the
                // loader has been removed.
                val lastObjectOfList =
                    if (currentPage != pageStart) {
                        notificationAdapter.removeLoading()
                        notificationList?.get(notificationList?.lastIndex ?: 0)
                    } else notificationList?.get((notificationList?.lastIndex ?: 1) - 1)

//              If last object is notificationData then check whether it is of the same day.
//              If of the same day then drop the leading date header of the new items, otherwise keep it.
                val newItems =
                    if (lastObjectOfList is NotificationData)
                        if (GlobalUtils.getFormattedNotificationHeaderDate(lastObjectOfList.createdAt ?: "") ==
                            GlobalUtils.getFormattedNotificationHeaderDate(notificationResponse.data[0].createdAt ?: "")
                        ) {
                            val list = GlobalUtils.getFilterDataOfNotification(notificationResponse.data)
                            // The guard keeps an empty filtered list from being indexed when the
                            // leading header is dropped.
                            if (list.isNotEmpty()) list.removeAt(0)
                            list
                        } else GlobalUtils.getFilterDataOfNotification(notificationResponse.data)
                    else GlobalUtils.getFilterDataOfNotification(notificationResponse.data)

                notificationList?.addAll(newItems)
                isPagination = false
            } else notificationList?.addAll(GlobalUtils.getFilterDataOfNotification(notificationResponse.data))

            // Called once after the list is cleared or extended, before the loader row is possibly
            // added back.
            notificationAdapter.notifyDataSetChanged()
            // Example: pageLimit 20 and 20 items keeps paging open and adds the loader; 12 items
            // ends paging with no loader.
            if (notificationResponse.data.size < pageLimit) isLastPage = true else {
                isLastPage = false
                notificationAdapter.addLoading()
            }
            // Clears the flag set by loadMoreItems so the scroll listener may request the next
            // page.
            isLoading = false
        }
    }

    private fun initPaginationListener(layoutManager: LinearLayoutManager) {
        view!!.rcvNotificationCategory?.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            public override fun loadMoreItems() {
                // Set before the request so the listener's isLoading check blocks repeat calls
                // until a response is handled.
                isLoading = true
                // The page advances before the call, e.g. from 1 to 2 for the first scroll load.
                currentPage++
                isPagination = true
                // Cleared so the response is appended through the isPagination branch instead of
                // replacing the list.
                isSwipeToRefresh = false
                presenter.getNotificationDataPagination(
                    category,
                    GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context),
                    currentPage
                )
            }

            override fun getPageLimit(): Int {
                return pageLimit
            }
        })
    }

    private fun callNotificationApi() {
        // Uses currentPage as reset to 1 by initRecyclerView; without a network only the
        // no-internet layout is shown and no request is made.
        if (!NetworkUtil.isNetworkAvailable(context)) showNoInternetLayout()
        else presenter.getNotification(
            isSwipeToRefresh,
            category,
            GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context),
            currentPage
        )
    }
}
