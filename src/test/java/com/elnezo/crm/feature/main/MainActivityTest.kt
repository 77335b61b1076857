/*
 * Checks the path from SplashActivity into MainActivity and its five bottom tabs. Location
 * permissions are granted first, the splash is set up, and the intent it starts next is launched
 * as the main screen. The test then reads the toolbar and the tab titles. For each tab in turn it
 * selects the tab and checks that the pager moves to the matching index and that exactly one shown
 * fragment has the expected class.
 */
package com.elnezo.crm.feature.main

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.Manifest
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.dashboard.DashBoardFragment
import com.elnezo.crm.feature.home.HomeFragment
import com.elnezo.crm.feature.location.LocationFragment
import com.elnezo.crm.feature.more.MoreFragment
import com.elnezo.crm.feature.notification.NotificationFragment
import com.elnezo.crm.feature.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen as the splash opens it: toolbar, five tabs, and each tab's screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    @Test fun opensWithToolbarAndFiveTabsAndEachTabShowsItsScreen() {
        // location is allowed; with no Play services here the last-location request fails
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // Polls until the splash starts an activity; the lambda stores that intent in next so it
        // can be launched once the loop ends.
        Host.runUntil { next = Host.nextStarted(); next != null }
        val main = Host.launch<MainActivity>(next!!)
        Host.runUntil(3) { false }

        assertTrue(main.findViewById<View>(R.id.rllToolBar).isShown && main.findViewById<View>(R.id.imvSearch).isShown)
        val tabs = main.findViewById<BottomNavigationView>(R.id.btmNavigation)
        assertEquals(listOf("Home", "Location", "History", "Notifications", "More"),
            (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })

        val pager = main.findViewById<ViewPager>(R.id.viewPagerContainer)
        // The pairs are in tab order, so each pair's index is the pager page its tab must show;
        // reordering the menu breaks the index check.
        val screens = listOf(R.id.menuHome to HomeFragment::class.java, R.id.menuLocation to LocationFragment::class.java,
            R.id.menuMyHistory to DashBoardFragment::class.java, R.id.menuNotifications to NotificationFragment::class.java,
            R.id.menuMore to MoreFragment::class.java)
        for ((index, screen) in screens.withIndex()) {
            tabs.selectedItemId = screen.first
            Host.runUntil(1) { false }
            assertEquals(index, pager.currentItem)
            // single fails when no fragment or more than one matches all four conditions, so a
            // second page still reporting itself visible would fail the test too.
            val shown = main.supportFragmentManager.fragments.single { it.isVisible && it.userVisibleHint && it.view?.isShown == true &&
                    it.javaClass == screen.second }
            assertTrue(shown.view!!.isShown)
        }
    }
}
