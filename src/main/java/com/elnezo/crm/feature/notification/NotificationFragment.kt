/*
 * Shows notification categories as tabs of a ViewPager, one NotificationCategory page per
 * category, tagged with that category's type. The first load runs from setUserVisibleHint once the
 * fragment is visible and has a view; later loads come only from the retry button.
 * callNotificationCategoryApi picks the logged-in or logged-out presenter call, or shows the
 * no-internet layout when offline. The NotificationView callbacks build the pager and tabs in
 * setAdapter, or switch layouts, show dialogs or pass work to MainActivity. The tab listener keeps
 * the selected tab's title and icon in the active style and resets the tab being left.
 */
package com.elnezo.crm.feature.notification

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.notificationCategory.NotificationCategory
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.OffersFragmentPagerAdapter
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.model.response.notification.NotificationCategoryData
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.my_notification_fragment.*

class NotificationFragment : BaseFragment<NotificationView, NotificationPresenter>(), NotificationView,
    View.OnClickListener {
    // Guards the first category load so it runs once, on first visibility with a view. Later loads
    // come only from the retry button.
    private var isFirstTime = true
    // Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated layout
    // rather than inflating a second one.
    private lateinit var myView: View

    // Replaced on every non-empty setAdapter call, so a retry swaps in a fresh set of pages rather
    // than adding to the old ones.
    private var offersFragmentPagerAdapter: OffersFragmentPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!::myView.isInitialized) {
            myView = inflater.inflate(R.layout.my_notification_fragment, container, false)
        }
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        // A tab that the pager showed before its view existed loads now.
        if (userVisibleHint) setUserVisibleHint(true)
    }

    private fun setUp() {
        // onClick matches the clicked view by identity against rllTryAgain, so this listener is
        // the only way a retry reaches the presenter.
        rllTryAgain?.setOnClickListener(this)
    }

    override fun setAdapter(categoryList: List<NotificationCategoryData>) {
        // An empty list shows the no-data layout and still hides the no-internet layout, so at
        // most one of the two is visible.
        if (!categoryList.isEmpty()) {
            rllNoData.viewGone()
            rllNoInternet.viewGone()
            offersFragmentPagerAdapter = OffersFragmentPagerAdapter(childFragmentManager)
            // Pages are added in list order, so page i, tab i and categoryList[i] share a
            // position; the tab listener relies on this when it reads categoryList[tab.position].
            for (index in 0 until categoryList.size) {
                val notificationCategory = NotificationCategory()
                notificationCategory.category = categoryList[index].type
                offersFragmentPagerAdapter?.addFragment(
                    notificationCategory,
                    categoryList[index].name
                )
            }
            viewPagerNotification?.adapter = offersFragmentPagerAdapter
            // setupWithViewPager creates the tabs from the adapter, so the custom tab views can
            // only be attached after this call.
            tabLayoutNotification?.setupWithViewPager(viewPagerNotification)
            setTabLayoutTextAndIcon(categoryList)
            viewPagerNotification?.currentItem = 0
            // Keeps every page alive, e.g. 4 categories give a limit of 3. With one category the
            // value is 0, which ViewPager raises to its minimum of 1.
            viewPagerNotification?.offscreenPageLimit = categoryList.size - 1
        } else {
            rllNoData.viewVisible()
            rllNoInternet.viewGone()
        }
    }

    override fun showMaintenanceMode(title: String, description: String) {
        (context as? MainActivity)?.showMaintenanceMode(title, description)
    }

    // Gives each tab a custom view with its name and inactive icon, marks tab 0 as active, then
    // installs a listener that swaps colour and icon on selection changes.
    private fun setTabLayoutTextAndIcon(categoryList: List<NotificationCategoryData>) {
        for (index in 0 until categoryList.size) {
            val customView = LayoutInflater.from(context)
                .inflate(R.layout.custom_tab_layout, null)
            context?.let {
                Glide.with(it)
                    .load(categoryList[index].iconInactive)
                    .into(customView.findViewById<ImageView>(R.id.imvTabIcon))
            }
            val tvTabTitle = customView.findViewById<TextView>(R.id.txvTabTitle)
            tvTabTitle.text = categoryList[index].name
            // getTabAt is null-safe, so a category without a matching tab simply has its custom
            // view discarded.
            tabLayoutNotification.getTabAt(index)?.customView = customView
        }
        // The first tab starts out selected, so give it the active colour and icon
        if (tabLayoutNotification.tabCount > 0) {
            // Only tab 0 is styled here, because the pager's current item is set to 0 after this
            // method returns and no selection event fires for the starting tab.
            tabLayoutNotification?.getTabAt(0)?.customView?.findViewById<TextView>(R.id.txvTabTitle)?.setTextColor(
                resources.getColor(
                    R.color.colorPrimary,
                    null
                )
            )
            context?.let { context ->
                tabLayoutNotification?.getTabAt(0)?.customView?.findViewById<ImageView>(R.id.imvTabIcon)
                    ?.let {
                        Glide.with(context)
                            .load(categoryList[0].iconActive)
                            .into(it)
                    }
            }
        }
        // The listener captures this categoryList, so icon lookups by tab.position use the same
        // list that built the tabs.
        tabLayoutNotification.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<TextView>(R.id.txvTabTitle))?.setTextColor(
                    resources.getColor(R.color.colorTextViewAllMap, null)
                )
                context?.let { context ->
                    tab?.customView?.findViewById<ImageView>(R.id.imvTabIcon)
                        ?.let {
                            Glide.with(context)
                                .load(categoryList[tab.position].iconInactive)
                                .into(it)
                        }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<TextView>(R.id.txvTabTitle))?.setTextColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                context?.let { context ->
                    tab?.customView?.findViewById<ImageView>(R.id.imvTabIcon)
                        ?.let {
                            Glide.with(context)
                                .load(categoryList[tab.position].iconActive)
                                .into(it)
                        }
                }
            }
        })
    }

    override fun createPresenter(): NotificationPresenter = NotificationPresenter()

    override fun hideMaintenanceMode() {
    }

    override fun showNoInternetLayout() {
        rllNoInternet.viewVisible()
    }

    // Loading waits until the page is actually shown to the user and has its view. After the first
    // load, later visibility changes do not fetch again.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view check defers a hint that arrives before onViewCreated; onViewCreated then calls
        // this again with true.
        if (isVisibleToUser && isFirstTime && view != null) {
            callNotificationCategoryApi(false)
            isFirstTime = false
        }
    }

    // showLoading is false for the automatic first load and true for a retry.
    fun callNotificationCategoryApi(showLoading: Boolean) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (AuthPreference.getUserLoggedIn(context)) {
                // Both branches send device info built from a Location made from the stored
                // preference value; only the login state chooses which presenter request runs.
                presenter.getNotificationCategoryForLogin(
                    showLoading,
                    GlobalUtils.getDeviceInfo(
                        Location(PreferenceUtils.getLocation(context)),
                        context
                    )
                )
            } else {
                presenter.getNotificationCategoryNotLogin(
                    showLoading,
                    "",
                    GlobalUtils.getDeviceInfo(
                        Location(PreferenceUtils.getLocation(context)),
                        context
                    )
                )
            }
        } else {
            // Offline requests never reach the presenter; the user sees only the no-internet
            // layout until a retry succeeds.
            rllNoInternet?.viewVisible()
        }
    }

    override fun logoutUser(msg: String) {
        // The session is cleared only when the dialog's listener fires, and MainActivity then
        // refreshes its login state; other hosts skip that refresh.
        DialogUtil.showMessageDialogWithListener(context, msg) {
            AuthPreference.terminateUser(context)
            (context as? MainActivity)?.setLoginStatus()
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            rllTryAgain -> {
                callNotificationCategoryApi(true)
            }
        }

    }
}
