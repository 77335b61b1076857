/*
 * Drives the Home tab of MainActivity. The data comes from the backend Host.startBackend gives, or
 * from one built by backendWith from home.json after a test's edit. Each row is named by the
 * letter in its view holder's class name, so tests refer to sections by letter and find their
 * positions with row(). The helpers scroll a row, or an item of an inner list, into place before
 * reading it, because RecyclerView only has holders for laid-out positions. The tests cover order
 * and refresh, card layout, empty, offline and maintenance states, tap routing and logging, a late
 * answer after close, countdowns outside UTC, and sparse item data.
 */
package com.elnezo.crm.feature.home

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.backendWith
import com.elnezo.crm.feature.ecommerce.ECommerceActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.offers.OffersActivity
import com.elnezo.crm.feature.shared.adapter.HomeAdapter
import com.elnezo.crm.feature.shared.viewHolder.ViewKBaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewKViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewLViewHolder
import com.elnezo.crm.feature.webview.WebViewActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** The Home tab of the main screen: sections A to Q from the backend, refresh, states, taps and timers. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * Null until a test starts one. tearDown stops whichever backend is current, and tests that
     * swap backends stop the old one themselves.
     */
    private var backend: Backend? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() = Host.setUpProviders()

    @After fun tearDown() { backend?.stop() }

    private fun startBackend(edit: ((JsonObject) -> Unit)? = null) {
        // With no edit, the default backend is used; otherwise home.json is changed by edit before
        // it is served.
        backend = if (edit == null) Host.startBackend() else backendWith("home.json", edit)
    }

    private fun openHome(): MainActivity {
        // setup() takes the activity through create, start, resume and visible. The wait then
        // returns once the home list has any row.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.runUntil { rows(main).adapter!!.itemCount > 0 }
        return main
    }

    private fun rows(main: MainActivity) = main.homeFragment.requireView().findViewById<RecyclerView>(R.id.rcvHome)
    private fun sections(main: MainActivity) = (0 until rows(main).adapter!!.itemCount).map { section(main, it) }
    /**
     * For example, ViewIViewHolder becomes I: the letter is the holder's simple class name without
     * the View prefix and the ViewHolder suffix.
     */
    private fun section(main: MainActivity, row: Int): String = holder(main, row).javaClass.simpleName.removePrefix("View").removeSuffix("ViewHolder")

    private fun holder(main: MainActivity, row: Int): RecyclerView.ViewHolder {
        // Scrolls first because findViewHolderForAdapterPosition returns null for positions that
        // are not laid out; !! fails if the row never appears within the bound.
        rows(main).scrollToPosition(row)
        Host.runUntil(2) { rows(main).findViewHolderForAdapterPosition(row) != null }
        return rows(main).findViewHolderForAdapterPosition(row)!!
    }

    /**
     * Returns -1 when no row has that letter, and holder then fails on it.
     */
    private fun row(main: MainActivity, letter: String) = sections(main).indexOf(letter)

    /** Taps the view [viewId] of item [index] in the row's inner list [listId]. */
    private fun tapItem(main: MainActivity, letter: String, listId: Int, index: Int, viewId: Int): Intent? {
        val list = holder(main, row(main, letter)).itemView.findViewById<RecyclerView>(listId)
        // The inner list is scrolled as well, since its items also get holders only once laid out.
        list.scrollToPosition(index)
        Host.runUntil(1) { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(viewId).performClick()
        return Host.nextStarted()
    }

    @Test fun showsEverySectionAsItsViewTypeAndRefreshReloadsWithoutDuplicates() {
        startBackend()
        val main = openHome()
        // The sixteen rows of the default data, in the order the list shows them.
        assertEquals(listOf("I", "B", "A", "C", "O", "D", "K", "E", "F", "M", "G", "H", "J", "L", "P", "Q"), sections(main))

        val banner = holder(main, row(main, "I")).itemView.findViewById<ViewPager>(R.id.viewPagerI)
        assertEquals(3, banner.adapter!!.count)
        assertTrue(Host.runUntil(5) { banner.currentItem != 0 })
        assertEquals(2, holder(main, row(main, "J")).itemView.findViewById<ViewPager>(R.id.viewPagerJ).adapter!!.count)
        val k = holder(main, row(main, "K")) as ViewKViewHolder
        assertTrue(k.rllTimer.isShown)
        // The timer is read as the hour, minute and second texts joined; any change within the
        // bound shows that it ticks.
        val seconds = k.txvViewKTimerHrs.text.toString() + k.txvViewKTimerMin.text + k.txvViewKTimerSec.text
        assertTrue(Host.runUntil(3) { k.txvViewKTimerHrs.text.toString() + k.txvViewKTimerMin.text + k.txvViewKTimerSec.text != seconds })

        val adapter = rows(main).adapter as HomeAdapter
        // The store count before refresh; the same count after refresh shows the location list was
        // replaced rather than appended to.
        val stores = adapter.elnezoLocationData.size
        assertTrue(stores > 0)
        main.homeFragment.onRefresh()
        // A never-true condition simply waits out the bound while the refresh completes.
        Host.runUntil(3) { false }
        assertEquals(16, adapter.itemCount)
        assertEquals(stores, adapter.elnezoLocationData.size)
    }

    @Test fun theCardsOfBCDFAndHShowEachOfTheirTextsWholeAndClearOfTheirImages() {
        startBackend()
        val main = openHome()
        // Each entry finds one card inside a section row. C is listed twice for its two halves,
        // and F and H use the first item of their inner lists.
        val cards = listOf<Pair<String, (View) -> ViewGroup>>(
            "B" to { it.findViewById(R.id.rllViewB) },
            "C" to { it.findViewById(R.id.rllViewCSectionFirst) },
            "C" to { it.findViewById(R.id.rllViewCSectionTwo) },
            "F" to { it.findViewById<RecyclerView>(R.id.rcvTypeF).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup },
            "H" to { it.findViewById<RecyclerView>(R.id.rcvViewH).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup },
            "D" to { it.findViewById(R.id.crdViewAllStores) })
        for ((letter, find) in cards) {
            val card = find(holder(main, row(main, letter)).itemView)
            // A child's rectangle in the card's own coordinates, so texts and the image compare
            // correctly however deeply they are nested.
            fun bounds(view: View) = Rect(0, 0, view.width, view.height).also { card.offsetDescendantRectToMyCoords(view, it) }
            val texts = textViews(card).filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }
            // F and H cards must show four non-empty texts and the others three; the letter is the
            // failure message.
            assertEquals(letter, if (letter == "F" || letter == "H") 4 else 3, texts.size)
            // a C card's offer image sits in its corner, below its texts
            val image = (card.findViewById<View?>(R.id.imvViewCFirst) ?: card.findViewById<View?>(R.id.imvViewCSecond))?.let { bounds(it) }
            for (text in texts) {
                val bounds = bounds(text)
                // Each text must be at least as tall as its laid-out lines and lie within the
                // card's height.
                assertTrue("${text.text}", text.height >= text.layout.height && bounds.top >= 0 && bounds.bottom <= card.height)
                // No text may overlap the C card's image when the card has one.
                assertTrue("${text.text}", image == null || !Rect.intersects(bounds, image))
            }
        }
    }

    /**
     * Collects every TextView under a view, depth first, including the view itself.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun noDataShowsTheEmptyTextAndNoNetworkShowsRetryThatReloads() {
        // An empty sections array leaves the list with no rows and must show the no-data text.
        startBackend { it.add("sections", JsonArray()) }
        var main = openHome()
        Host.runUntil(3) { false }
        assertTrue(Host.visibleTexts(main).contains(app.getString(R.string.text_no_home_data)))

        backend!!.stop()
        startBackend()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored before the retry.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // A new main screen is opened while no network is active, against a fresh backend.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.runUntil(2) { false }
        val noInternet = main.homeFragment.requireView().findViewById<View>(R.id.rllNoInternet)
        assertTrue(noInternet.isShown)
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Once the network is back, Try again must reload all sixteen rows and hide the offline
        // panel.
        main.homeFragment.requireView().findViewById<View>(R.id.rllTryAgain).performClick()
        assertTrue(Host.runUntil { rows(main).adapter!!.itemCount == 16 })
        assertFalse(noInternet.isShown)
    }

    @Test fun maintenanceFromTheBackendShowsTheMainMaintenancePanel() {
        startBackend()
        val main = openHome()
        // Maintenance is switched on after the first load, so it can only show up through the
        // refresh.
        backend!!.maintenance = true
        backend!!.maintenanceTitle = "Down for upkeep"
        main.homeFragment.onRefresh()
        assertTrue(Host.runUntil { main.findViewById<View>(R.id.rllMaintenanceMode).isShown })
        // Host.visibleTexts lets the test check for the backend's title anywhere on screen.
        assertTrue(Host.visibleTexts(main).contains("Down for upkeep"))
    }

    @Test fun tapsRouteByTheLinkTypeAndAreLogged() {
        startBackend()
        val main = openHome()
        // The log file is deleted first, so the contents checked below come only from these taps.
        val log = File(app.filesDir, Constants.LOG_FILE_NAME)
        log.delete()

        val offers = tapItem(main, "A", R.id.recyclerViewA, 0, R.id.imvABanner)!!
        assertEquals(OffersActivity::class.java.name, offers.component?.className)
        assertEquals("fresh", offers.getStringExtra(BundleConstants.offerCode))

        // An E item opens the shop screen with the shop type and its category as extras.
        val shop = tapItem(main, "E", R.id.rcvTypeE, 1, R.id.imvViewE)!!
        assertEquals(ECommerceActivity::class.java.name, shop.component?.className)
        assertEquals("daraz" to "beauty", shop.getStringExtra(BundleConstants.eCommerceType) to shop.getStringExtra(BundleConstants.offerCode))

        holder(main, row(main, "E")).itemView.findViewById<View>(R.id.txvSeeMoreE).performClick()
        val seeMore = Host.nextStarted()!!
        assertEquals("daraz" to "groceries", seeMore.getStringExtra(BundleConstants.eCommerceType) to seeMore.getStringExtra(BundleConstants.offerCode))
        // The See more tap is logged under the word seemore.
        assertTrue(log.readText().contains("seemore"))

        // An F item carries an external link and is started as ACTION_VIEW on it.
        val link = tapItem(main, "F", R.id.rcvTypeF, 0, R.id.crdViewF)!!
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/p/kettle-18", link.action to link.dataString)
        assertTrue(log.readText().contains("applink"))

        // the first item on the second page of P and Q opens that item's own link
        for ((letter, pages, offerCode) in listOf(Triple("P", R.id.rcvTypeP, "fresh"), Triple("Q", R.id.rcvTypeQ, "beauty"))) {
            // Position 1 of the outer list is the second page, and that page holds its items in
            // its own rcvViewP list, for Q as well.
            val secondPage = holder(main, row(main, letter)).itemView.findViewById<RecyclerView>(pages).let { it.scrollToPosition(1)
                Host.runUntil(1) { it.findViewHolderForAdapterPosition(1) != null }
                it.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rcvViewP) }
            secondPage.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.crdViewPFirst).performClick()
            assertEquals(offerCode, Host.nextStarted()!!.getStringExtra(BundleConstants.offerCode))
        }

        holder(main, row(main, "B")).itemView.findViewById<View>(R.id.txvSeeMoreB).performClick()
        val web = Host.nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // B's See more opens the web view at a page under the backend's base URL.
        assertEquals("${backend!!.baseUrl()}/pages/rewards-club", web.getStringExtra(BundleConstants.webViewUrl))
    }

    @Test fun aFailedRefreshAnsweringAfterHomeClosesReachesNoneOfItsGoneViews() {
        startBackend()
        val errors = mutableListOf<Throwable>()
        // Rx errors are captured instead of crashing the run. Only UndeliverableException is
        // allowed among them.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            Host.runUntil { rows(screen.get()).adapter!!.itemCount > 0 }
            backend!!.maintenance = true
            // The refresh is started and the screen torn down before its answer arrives. finish
            // followed by pause, stop and destroy takes the activity fully through its end.
            screen.get().homeFragment.onRefresh()
            screen.get().finish()
            screen.pause().stop().destroy()
            Host.runUntil(2) { false }
            // the late answer is dropped as undeliverable instead of reaching the closed screen's views
            assertEquals(listOf<Throwable>(), errors.filterNot { it is UndeliverableException })
        } finally {
            // Setting the handler to null restores RxJava's default handling.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test fun aCountdownRowGoesWhenItsUtcTimeEndsOnADeviceOutsideUtc() {
        // The default zone is saved and restored in finally, because TimeZone.setDefault changes
        // it for the whole JVM.
        val zone = TimeZone.getDefault()
        // Kathmandu is UTC+5:45, so an end time read in the device's zone instead of UTC would
        // miss the real end by that offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"))
        try {
            // Each K row's end is written in UTC with a literal Z, 20 seconds from now.
            val soon = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date(System.currentTimeMillis() + 20_000))
            startBackend { home -> home.getAsJsonArray("sections").map { it.asJsonObject }
                .filter { it["section"].asString == "K" }.forEach { it.addProperty("timer", soon) } }
            val main = openHome()
            assertTrue(sections(main).contains("K"))
            // the L row's timer is the stand-in's "+48h"
            assertEquals("47", (holder(main, row(main, "L")) as ViewLViewHolder).txvViewLTimerHrs.text.toString())
            // K must be gone within the bound of 30, after its 20 seconds pass.
            assertTrue(Host.runUntil(30) { !(rows(main).adapter as HomeAdapter).hasSection("K") })
            // Fifteen rows: only K is removed, while L and Q remain.
            assertEquals(15, rows(main).adapter!!.itemCount)
            assertTrue(sections(main).contains("L"))
            assertNotEquals(-1, row(main, "Q"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test fun itemsWithOneTitleNoImageOrADecimalSizeShowOnlyTheirOwnContent() {
        startBackend()
        val main = openHome()
        // Every row is first bound with the full data, so the refresh below rebinds holders that
        // showed other content.
        sections(main)
        // The backend is replaced and the old one stopped. The screen stays open and reloads
        // through onRefresh.
        backend!!.stop()
        startBackend { home -> home.getAsJsonArray("sections").map { it.asJsonObject }.filter { it.has("items") }.forEach { section ->
            val items = section.getAsJsonArray("items")
            // Each K item is doubled, and every copy has an empty image.
            if (section["section"].asString == "K") items.map { it.asJsonObject.deepCopy() }.forEach { it.addProperty("image", ""); items.add(it) }
            items.map { it.asJsonObject }.forEach { item ->
                if (section["section"].asString in listOf("F", "G", "H", "J", "P"))
                    // F, G, H, J and P items keep only their first title.
                    item.add("titles", JsonArray().apply { add(item.getAsJsonArray("titles")[0]) })
                // E items get a size with a decimal width.
                if (section["section"].asString == "E") item.addProperty("size", "100.5,100")
            } } }
        main.homeFragment.onRefresh()
        Host.runUntil(3) { false }
        val cards = listOf<Pair<String, (View) -> View>>(
            "F" to { it.findViewById<RecyclerView>(R.id.rcvTypeF).findViewHolderForAdapterPosition(0)!!.itemView },
            "G" to { it.findViewById<RecyclerView>(R.id.rcvViewG).findViewHolderForAdapterPosition(0)!!.itemView },
            "H" to { it.findViewById<RecyclerView>(R.id.rcvViewH).findViewHolderForAdapterPosition(0)!!.itemView },
            "P" to { it.findViewById<RecyclerView>(R.id.rcvTypeP).findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<RecyclerView>(R.id.rcvViewP).findViewHolderForAdapterPosition(0)!!.itemView },
            "J" to { it.findViewById<View>(R.id.crdViewItem1) })
        for ((letter, find) in cards) {
            val card = find(holder(main, row(main, letter)).itemView)
            // Each card must show exactly one non-empty text: its single title, with nothing left
            // from the earlier bind.
            assertEquals(letter, 1, textViews(card).count { it.isShown && it.text.isNotEmpty() })
        }
        // K cards scrolled onto a card without an image show no earlier card's image
        val k = (holder(main, row(main, "K")) as ViewKViewHolder).rcvTypeK
        // Reads the image drawable of the K item bound at position i.
        val image = { i: Int -> (k.findViewHolderForAdapterPosition(i) as ViewKBaseViewHolder).imvViewK.drawable }
        assertTrue(Host.runUntil { image(0) is BitmapDrawable })
        // Forty scrolls of 50 pixels move the K list 2000 pixels, so holders are reused for later
        // items.
        repeat(40) { k.scrollBy(50, 0) }
        Host.runUntil(1) { false }
        // Item 7 must show no bitmap, so nothing is left over from the holder it reused.
        assertFalse(image(7) is BitmapDrawable)
    }
}
