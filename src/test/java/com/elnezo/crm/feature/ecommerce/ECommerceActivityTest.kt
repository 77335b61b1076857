/*
 * Opens the e-commerce screen with a shop type and a category code, the intent extras a home-feed
 * link would carry, and follows it through the backend's categories and products. It checks that
 * categories become tabs with the requested one selected, and that the matching fragment's grid
 * loads and shows product texts. A product tap must start a VIEW intent for the product's link,
 * and search must forward the same shop type.
 */
package com.elnezo.crm.feature.ecommerce

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.offerDetails.ECommerceProductsFragment
import com.elnezo.crm.feature.search.SearchActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A partner shop's products by category, as a home-feed e-commerce link opens it. */
@RunWith(RobolectricTestRunner::class)
class ECommerceActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    @Test fun categoriesAreTabsProductsOpenTheirLinkAndSearchOpensSearch() {
        val shop = Host.launch<ECommerceActivity>(Intent(RuntimeEnvironment.getApplication(), ECommerceActivity::class.java)
            .putExtra(BundleConstants.eCommerceType, "daraz").putExtra(BundleConstants.offerCode, "beauty"))
        val tabs = shop.findViewById<TabLayout>(R.id.tabLayoutOffers)
        // Four categories come from the backend, and the requested code must land on tab 1 rather
        // than on the first tab.
        assertTrue(Host.runUntil { tabs.tabCount == 4 })
        assertEquals(1, tabs.selectedTabPosition)
        // single fails if no fragment, or more than one, reports the category code, so each tab's
        // fragment must keep its own code.
        val beauty = shop.supportFragmentManager.fragments.filterIsInstance<ECommerceProductsFragment>().single { it.getCategoryCode() == "beauty" }
        val grid = beauty.requireView().findViewById<RecyclerView>(R.id.rcvOfferDetails)
        assertTrue(Host.runUntil { grid.adapter!!.itemCount == 4 })
        // Waits the full allowance so the grid and the description can bind before the visible
        // texts are read.
        Host.runUntil(1) { false }
        assertTrue(Host.visibleTexts(shop).containsAll(listOf("Herbal shampoo 400 ml", beauty.descriptionText)))

        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.crdGridOffer).performClick()
        val link = Host.nextStarted()!!
        // The product link is checked as an action and URI pair, so the tap must hand the link to
        // whatever handles VIEW and not open a screen inside the app.
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/p/herbal-shampoo", link.action to link.dataString)

        shop.findViewById<View>(R.id.imvSearch).performClick()
        val search = Host.nextStarted()!!
        // Search must receive the same shop type the screen was opened with.
        assertEquals(SearchActivity::class.java.name to "daraz", search.component?.className to search.getStringExtra(BundleConstants.eCommerceType))
    }
}
