/*
 * Drives the Notifications tab of MainActivity under Robolectric against the backend held by
 * HostRule. It checks the tab titles, the paged "all" list with its date headers, pull-to-refresh
 * and the offline layout. openTab launches MainActivity and switches the bottom navigation to the
 * tab. rows then reads the list adapter's private notificationList, which mixes String day headers
 * with NotificationData rows. Waits go through Host.runUntil, whose result the asserts treat as
 * whether the condition came true in time.
 */
package com.elnezo.crm.feature.notification

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.notificationCategory.NotificationCategory
import com.elnezo.crm.feature.shared.model.response.notification.NotificationData
import com.elnezo.crm.utils.util.GlobalUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Notifications tab of the main screen: categories as tabs, each a paged list with date headers. */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {
    /**
     * Supplies the backend for each test; backend is a getter, so every access reads the rule's
     * current instance.
     */
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    private fun openTab(): MainActivity {
        val main = Host.launch<MainActivity>(mainIntent())
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuNotifications
        return main
    }

    /**
     * Fails with a reflection error if the adapter's notificationList field is renamed.
     */
    private fun rows(page: NotificationCategory): List<Any> {
        val adapter = page.view!!.findViewById<RecyclerView>(R.id.rcvNotificationCategory).adapter!!
        val list = adapter.javaClass.getDeclaredField("notificationList").apply { isAccessible = true }.get(adapter)
        // Drops nulls and any NotificationData whose id is null, so only day headers (Strings) and
        // real notices are counted below.
        return (list as List<*>).filterNotNull().filter { it !is NotificationData || it.id != null }
    }

    @Test fun showsCategoriesAsTabsAndPagesTheListWithDateHeadersAndRefreshStartsOver() {
        // Signs in first so the customer's own notices are part of the list as well as the public
        // ones.
        Host.signIn(backend, "9841000001")
        val main = openTab()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayoutNotification)
        // Tabs come from the backend's categories, so the test waits until all four have been
        // added.
        assertTrue(Host.runUntil { tabs.tabCount == 4 })
        assertEquals(listOf("All", "Offers", "Purchases", "Updates"),
            (0 until 4).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txvTabTitle).text.toString() })

        // single throws if no child fragment, or more than one, has the category "all".
        val all = main.notificationFragment.childFragmentManager.fragments.filterIsInstance<NotificationCategory>().single { it.category == "all" }
        assertTrue(Host.runUntil { rows(all).count { it is NotificationData } == 10 })
        // The condition never holds, so this only gives the list time to lay out before view
        // holders are read.
        Host.runUntil(1) { false }
        // Index 0 is the first day header, so the newest notice sits at index 1.
        val newest = rows(all)[1] as NotificationData
        val list = all.view!!.findViewById<RecyclerView>(R.id.rcvNotificationCategory)
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txvNotificationTitle)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf(rows(all)[0], newest.title, newest.body, View.VISIBLE), listOf(header.text.toString(),
            row.findViewById<TextView>(R.id.txvNotificationTitle).text.toString(),
            row.findViewById<TextView>(R.id.txvNotificationSubTitle).text.toString(),
            row.findViewById<View>(R.id.crdNotificationImage).visibility))
        assertTrue(row.findViewById<TextView>(R.id.txvNotificationTime).text.contains(GlobalUtils.getNotificationTime(newest.createdAt)))
        // Scrolling to the last adapter position is what makes the list ask for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // 11 public notices and 4 of this customer's own: the second page holds the last 5.
        assertTrue(Host.runUntil { rows(all).count { it is NotificationData } == 15 })
        assertHeadersMatchDates(rows(all))

        // Called directly; the count dropping back to 10 shows a refresh replaces the list with
        // the first page instead of appending to it.
        all.onRefresh()
        assertTrue(Host.runUntil { rows(all).count { it is NotificationData } == 10 })
        assertHeadersMatchDates(rows(all))
    }

    /** Every row follows a header of its own day, and no day is headed twice, across pages too. */
    private fun assertHeadersMatchDates(rows: List<Any>) {
        var header: String? = null
        val seen = mutableSetOf<String>()
        for (row in rows) {
            // seen.add returns false for a day that was already headed, which fails the assert;
            // the header then becomes the current day.
            if (row is String) { assertTrue(seen.add(row)); header = row }
            else assertEquals(GlobalUtils.getFormattedNotificationHeaderDate((row as NotificationData).createdAt), header)
        }
        // Needs at least two distinct days, so a list under a single header cannot pass trivially.
        assertTrue(seen.size > 1)
    }

    @Test fun offlineShowsTheNoInternetLayout() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection before the tab opens.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = openTab()
        Host.runUntil(1) { false }
        val tab = main.notificationFragment.view!!
        assertTrue(tab.findViewById<View>(R.id.rllNoInternet).isShown)
        // A missing adapter counts as an empty pager.
        assertEquals(0, tab.findViewById<ViewPager>(R.id.viewPagerNotification).adapter?.count ?: 0)
    }
}
