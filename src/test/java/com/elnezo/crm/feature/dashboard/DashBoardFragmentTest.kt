/*
 * Exercises the dashboard fragment inside MainActivity. For a signed-in customer it checks the
 * ten-row list of figures, charts, recent visits and offers, confirms each tap by the intent it
 * starts, and counts a manual refresh through the requests the backend records. Other tests feed
 * the fragment hand-built sections to check rows that carry labels alone, close the app before the
 * dashboard answer arrives, and wait for the recent-visit swipe hint. The guest, offline and
 * maintenance states are reached by changing sign-in, the shadow network and backend flags. The
 * last test draws the promotions ring onto a recording Canvas and checks only the arc sweeps.
 */
package com.elnezo.crm.feature.dashboard

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.myHistory.MyHistoryActivity
import com.elnezo.crm.feature.offers.OffersActivity
import com.elnezo.crm.feature.shared.adapter.dashBoard.DashBoardAdapter
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryItems
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.util.GraphUtils
import com.elnezo.crm.utils.util.PieGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The History tab: the purchase dashboard built from the signed-in customer's bills, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashBoardFragmentTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Finds the dashboard among MainActivity's fragments. first throws if no such fragment exists,
     * and view!! requires that the fragment has already created its view.
     */
    private fun dashboard(main: MainActivity): View =
        main.supportFragmentManager.fragments.first { it is DashBoardFragment }.view!!

    private fun openMain(): MainActivity = Host.launch(Intent(app, MainActivity::class.java))

    @Test fun showsTheCustomersFiguresChartsVisitsAndOffersAndItsTapsLeadOn() {
        Host.signIn(backend, "9841000001")
        val main = openMain()
        val list = dashboard(main).findViewById<RecyclerView>(R.id.rcvPurchaseHistory)
        // Later steps read rows by fixed positions 0 to 9, so the full count of ten must be
        // reached before any of them is touched.
        assertTrue(Host.runUntil { list.adapter?.itemCount == 10 })

        assertTrue("Hello, Sita!" in Customer.texts(Customer.row(list, 0)))
        // five visits in the last 30 days, with Rs 520.50 saved on 36 items (bills.json)
        assertTrue(Customer.texts(Customer.row(list, 1)).containsAll(listOf("Rs 520.50", "5", "36")))
        // Row 3 carries the link to the full purchase history.
        Customer.row(list, 3).findViewById<View>(R.id.rllMainBillHistory).performClick()
        assertEquals(MyHistoryActivity::class.java.name, Host.nextStarted()?.component?.className)
        assertEquals(6, Customer.row(list, 5).findViewById<LineChart>(R.id.lcMonthlySavings).data.getDataSetByIndex(0).values.size)
        assertEquals(6, Customer.row(list, 7).findViewById<BarChart>(R.id.brcMonthlyPurchase).data.getDataSetByIndex(0).values.size)

        // the promotions ring's hole holds "100.0%", about 3.3 em wide in its bold text
        val ring = Customer.row(list, 2)
        val pieGraph = ring.findViewById<PieGraph>(R.id.rllPieChartPromotions)
        // The hole's diameter is the view width minus the ring's thickness on both sides.
        // Requiring 4 text sizes against roughly 3.3 em of text leaves some margin.
        assertTrue(pieGraph.width - 2 * pieGraph.thickness >= 4 * ring.findViewById<TextView>(R.id.txvPromotionUsedInPer).textSize)

        // the top five purchases are shares of 100; selecting a slice shows its percentage
        val pieRow = Customer.row(list, 6)
        val pie = pieRow.findViewById<PieChart>(R.id.picTopFivePurchases)
        val slices = pie.data.getDataSetByIndex(0).values.map { it.y }
        // The shares are compared as a sum with a 0.1 tolerance, because float percentages need
        // not add to exactly 100.
        assertEquals(100f, slices.sum(), 0.1f)
        // highlightValue(x = 1, dataSetIndex = 0) selects slice 1 as a tap would. The label must
        // then show that slice's own value followed by %.
        pie.highlightValue(1f, 0)
        assertEquals("${slices[1]}%", pieRow.findViewById<TextView>(R.id.textSelectedPercentageValue).text.toString())

        val visits = Customer.row(list, 8).findViewById<RecyclerView>(R.id.rcvYourRecentVisits)
        assertEquals(4, visits.adapter!!.itemCount)
        // The nested visits list is read straight from its view holders without scrolling, so this
        // relies on those rows being laid out already.
        visits.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rllHistoryLayoutMain).performClick()
        val bill = Host.nextStarted()!!
        assertEquals(BillsDetailsActivity::class.java.name, bill.component?.className)
        assertEquals(listOf("B101-004512", "101"), listOf(bill.getStringExtra(BundleConstants.billNumber), bill.getStringExtra(BundleConstants.shopCode)))
        visits.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imbFeedBack).performClick()
        assertEquals(FeedBackActivity::class.java.name, Host.nextStarted()?.component?.className)
        // Position 3 is the last of the four visit rows, and it carries the see-more link.
        visits.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.rllSeeMore).performClick()
        assertEquals(MyHistoryActivity::class.java.name, Host.nextStarted()?.component?.className)

        // the recommended products take the place of the offers in the last row
        val offers = Customer.row(list, 9)
        assertEquals(6, offers.findViewById<RecyclerView>(R.id.rcvActiveOffers).adapter!!.itemCount)
        offers.findViewById<View>(R.id.txvActiveOffersSeeMore).performClick()
        assertEquals(OffersActivity::class.java.name, Host.nextStarted()?.component?.className)

        // Counting dashboard requests before and after makes earlier loads irrelevant: exactly one
        // more GET must follow onRefresh.
        val before = backend.requests().count { it == "GET /api/v1/user/dashboard" }
        (main.supportFragmentManager.fragments.first { it is DashBoardFragment } as DashBoardFragment).onRefresh()
        assertTrue(Host.runUntil { backend.requests().count { it == "GET /api/v1/user/dashboard" } == before + 1 })
    }

    @Test fun figuresSentWithTheirLabelAloneShowTheLabel() {
        Host.signIn(backend, "9841000001")
        val main = openMain()
        val list = dashboard(main).findViewById<RecyclerView>(R.id.rcvPurchaseHistory)
        assertTrue(Host.runUntil { list.adapter?.itemCount == 10 })
        // Builds a section of the given letter type with its titles and one item per list of item
        // titles. Each item therefore gets labels but no values, unless a value is placed in the
        // list.
        fun section(letter: String, titles: List<String>, vararg items: List<String>) =
            UserPurchaseHistoryData(letter, true, titles, items.map { UserPurchaseHistoryItems(titles = it) })
        (main.supportFragmentManager.fragments.first { it is DashBoardFragment } as DashBoardFragment).setPurchaseHistoryAdapter(listOf(
            section("B", emptyList(), listOf("Last 30 days"), listOf("Total saving"), listOf("Store visits"), listOf("Items purchased")),
            section("C", listOf("Promotions"), listOf("Promotions used")),
            section("C", listOf("Promotions"), listOf("Promotions used", "3"), listOf("Active promotions")),
            section("E", emptyList(), listOf("Saved this month"), listOf("Saved this year")),
            section("G", listOf("Top five purchases"))))
        // Each section becomes one row in order, so row 0 is the B section. Its figures must show
        // their labels even without values.
        assertTrue(Customer.texts(Customer.row(list, 0)).containsAll(listOf("Total saving", "Store visits", "Items purchased")))
        assertTrue("Promotions used" in Customer.texts(Customer.row(list, 1)))
        // The second C section gives its first item a value but not its second item; the item with
        // the label alone must still show.
        assertTrue("Active promotions" in Customer.texts(Customer.row(list, 2)))
        assertTrue(Customer.texts(Customer.row(list, 3)).containsAll(listOf("Saved this month", "Saved this year")))
        assertTrue("Top five purchases" in Customer.texts(Customer.row(list, 4)))
    }

    @Test fun leavingTheAppWhileTheDashboardLoadsLeavesItsClosedScreenAlone() {
        Host.signIn(backend, "9841000001")
        Customer.closedBeforeTheAnswer<MainActivity>(backend, Intent(app, MainActivity::class.java))
        // The fragment's name is searched for in the logged undelivered errors. A late answer that
        // failed against the destroyed fragment would appear there.
        assertTrue(Customer.undelivered().none { "DashBoardFragment" in it })
    }

    @Test fun theRecentVisitHintSlidesTheFirstVisitOpenAndClosesItAgain() {
        Host.signIn(backend, "9841000001")
        val list = dashboard(openMain()).findViewById<RecyclerView>(R.id.rcvPurchaseHistory)
        assertTrue(Host.runUntil { list.adapter?.itemCount == 10 })
        val visit = Customer.row(list, 8).findViewById<RecyclerView>(R.id.rcvYourRecentVisits)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rllHistoryLayoutMain)
        // with the bar graph the first whole row, the first visit slides open and closes again 1.5 s later
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(7, 0)
        // A negative translationX means the row has slid left and is open.
        assertTrue(Host.runUntil(2) { visit.translationX < 0 })
        // Within the allowance, the hint must both be marked as shown and have slid back to a
        // translation of 0.
        assertTrue(Host.runUntil(5) { (list.adapter as DashBoardAdapter).isShownOnce && visit.translationX == 0f })
    }

    @Test fun aGuestIsAskedToLogInAndOfflineOrMaintenanceShowTheirLayouts() {
        val guest = openMain()
        // A guest reaches the history tab by selecting its bottom-navigation item.
        guest.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMyHistory
        // Runs for the whole allowance with a condition that never holds, only to let pending work
        // settle.
        Host.runUntil(1) { false }
        assertTrue(dashboard(guest).findViewById<View>(R.id.rllUserNotLoggedIn).isShown)
        dashboard(guest).findViewById<View>(R.id.btnHistoryLogin).performClick()
        assertEquals(AuthActivity::class.java.name, Host.nextStarted()?.component?.className)

        // Signing in here means every MainActivity opened afterwards takes the signed-in path.
        Host.signIn(backend, "9841000001")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The original network is kept so that it can be restored before the maintenance check.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no active network, the no-internet layout must show immediately, without waiting.
        assertTrue(dashboard(openMain()).findViewById<View>(R.id.rllNoInternet).isShown)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // With the network back, the backend's maintenance flag alone decides the layout, and its
        // title must reach the screen.
        backend.maintenance = true
        backend.maintenanceTitle = "Down for upkeep"
        val main = openMain()
        assertTrue(Host.runUntil { main.findViewById<View>(R.id.rllMaintenanceMode).isShown })
        assertTrue("Down for upkeep" in Host.visibleTexts(main))
    }

    @Test fun thePromotionsRingDrawsItsSlicesAsSharesOfTheCircle() {
        val ring = PieGraph(app)
        // Laying the view out at 200 by 200 gives the ring a size to draw with, without attaching
        // it to a window.
        ring.layout(0, 0, 200, 200)
        val sweeps = mutableListOf<Float>()
        // A Canvas whose drawArc only records the sweep angles, so the ring's geometry is checked
        // without any pixels.
        val canvas = object : Canvas() {
            override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
                sweeps.add(sweepAngle)
            }
        }
        // Worked example: 25 % of 360° is a 90° arc. The remaining 270° is the second arc drawn,
        // in that order.
        GraphUtils.initProgressbar(25f, ring, app)
        ring.draw(canvas)
        assertEquals(listOf(90f, 270f), sweeps)
    }
}
