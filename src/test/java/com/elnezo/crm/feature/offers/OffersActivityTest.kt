/*
 * Opens OffersActivity with an offerCode extra and checks the category tabs, the tab selected for
 * that code, one category's two offer lists, and the empty and offline states. Unlike the other
 * tests, it manages its own Backend. setUp prepares providers through Host, and each test starts
 * its backend itself. backendWith serves offers.json after the given lambda edits it, here
 * emptying the categories array.
 */
package com.elnezo.crm.feature.offers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.backendWith
import com.elnezo.crm.feature.offerDetails.OfferDetailFragment
import com.elnezo.crm.utils.constant.BundleConstants
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend

/** Loyalty offers by category, as a home-feed "seemore" link opens them. */
@RunWith(RobolectricTestRunner::class)
class OffersActivityTest {
    /**
     * Stays null until a test starts one, so tearDown skips the stop when none was started.
     */
    private var backend: Backend? = null

    @Before fun setUp() = Host.setUpProviders()
    @After fun tearDown() { backend?.stop() }

    private fun open(code: String): OffersActivity = Host.launch(
        Intent(RuntimeEnvironment.getApplication(), OffersActivity::class.java).putExtra(BundleConstants.offerCode, code))

    @Test fun categoriesAreTabsAndEachTabShowsItsOffersAsGridAndList() {
        backend = Host.startBackend()
        val offers = open("fresh")
        val tabs = offers.findViewById<TabLayout>(R.id.tabLayoutOffers)
        assertTrue(Host.runUntil { tabs.tabCount == 4 })
        // The code "fresh" selects the second tab, index 1, rather than the first.
        assertEquals(1, offers.findViewById<ViewPager>(R.id.viewPagerOffers).currentItem)
        val fresh = offers.supportFragmentManager.fragments.filterIsInstance<OfferDetailFragment>().single { it.categoryCode == "fresh" }
        // The result is not asserted; if the list never fills, the next assertion fails instead.
        Host.runUntil { fresh.offersDataList.isNotEmpty() }
        // offersDataList feeds the grid with two offers, while offersDataListVertical holds the
        // single list entry.
        assertEquals(listOf("Farm eggs 30 pcs", "Whole wheat bread"), fresh.offersDataList.map { it.title })
        assertEquals(listOf("Fresh Fridays"), fresh.offersDataListVertical.map { it.title })
        val grid = fresh.requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)
        assertTrue(grid.isShown && grid.adapter!!.itemCount == 2)
        assertTrue(Host.visibleTexts(offers).containsAll(listOf("Farm eggs 30 pcs", "Whole wheat bread")))
    }

    @Test fun noCategoriesShowsNoDataAndNoNetworkShowsRetry() {
        // An empty categories array must end in the no-data panel rather than empty tabs.
        backend = backendWith("offers.json") { it.add("categories", JsonArray()) }
        var offers = open("fresh")
        assertTrue(Host.runUntil { offers.findViewById<View>(R.id.rllNoData).isShown })

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no network the no-internet panel is already shown right after launch, so no wait is
        // needed.
        offers = open("fresh")
        assertTrue(offers.findViewById<View>(R.id.rllNoInternet).isShown)
    }
}
