/*
 * Runs MyHistoryActivity for a guest and for a signed-in customer, reading rows through Customer's
 * shared helpers. The first test checks the not-logged-in view, then follows paging by adapter
 * counts: 22 for page one, 27 once the last row is reached and page two arrives, and 22 again
 * after refresh. It then taps a bill and the not-synced text. The second test closes the screen
 * before the backend answers and checks the list was left as it was.
 */
package com.elnezo.crm.feature.myHistory

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.dashboard.Customer
import com.elnezo.crm.feature.generalFeedback.GeneralFeedBackActivity
import com.elnezo.crm.utils.constant.BundleConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Purchase history: the signed-in customer's bills, paged, with date headers, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyHistoryActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    /**
     * Read once when the test instance is built, unlike the backend, which is read from the rule
     * on each use.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun rowTexts(list: RecyclerView, position: Int) = Customer.texts(Customer.row(list, position))

    @Test fun aGuestIsAskedToLogInAndACustomerSeesBillsNewestFirstWithDateHeadersPagedRefreshedAndOpened() {
        val guest = Host.launch<MyHistoryActivity>(Intent(app, MyHistoryActivity::class.java))
        assertTrue(guest.findViewById<View>(R.id.rllUserNotLoggedIn).isShown)

        Host.signIn(backend, "9841000001")
        val history = Host.launch<MyHistoryActivity>(Intent(app, MyHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(R.id.rcvMyHistory)
        // page one: the header row, then ten bills (each on its own day) under their date headers, then the loader
        assertTrue(Host.runUntil { list.adapter?.itemCount == 22 })
        // Row 1 is a date header: two-digit day, three-letter month, four-digit year.
        assertTrue(rowTexts(list, 1).single().matches(Regex("\\d\\d [A-Z][a-z]{2} \\d{4}")))
        assertTrue("B101-004512" in rowTexts(list, 2))
        // With one bill per day, headers and bills alternate, so bills sit at even positions 2, 4
        // and so on.
        assertTrue("B101-004377" in rowTexts(list, 4))

        // the end of the list loads page two (three more bills), which is the last
        Customer.row(list, 21)
        // Worked count: 22 − 1 loader + 3 date headers + 3 bills = 27, with no loader left because
        // page two is the last.
        assertTrue(Host.runUntil { list.adapter?.itemCount == 27 })
        assertEquals(2, backend.requests().count { it == "GET /api/v1/bills" })

        history.onRefresh()
        // Refresh goes back to page one only, so the count returns to 22.
        assertTrue(Host.runUntil { list.adapter?.itemCount == 22 })

        Customer.row(list, 2).findViewById<View>(R.id.rllHistoryLayoutMain).performClick()
        val bill = Host.nextStarted()!!
        assertEquals(BillsDetailsActivity::class.java.name, bill.component?.className)
        assertEquals("B101-004512", bill.getStringExtra(BundleConstants.billNumber))
        // The bill row passes its bill number and shop code to the detail screen.
        assertEquals("101", bill.getStringExtra(BundleConstants.shopCode))

        Customer.row(list, 0).findViewById<TextView>(R.id.txvBillNotSyncSubTitle).performClick()
        val notSynced = Host.nextStarted()!!
        assertEquals(GeneralFeedBackActivity::class.java.name, notSynced.component?.className)
        // The header row's not-synced text opens feedback with the billsync type.
        assertEquals("billsync", notSynced.getStringExtra("feedBackType"))
    }

    @Test fun leavingWhilePageOneLoadsLeavesTheClosedScreenAlone() {
        Host.signIn(backend, "9841000001")
        var shown = -1
        // The lambda records the item count the screen shows before the answer; the closed screen
        // must still show that count afterwards.
        val closed = Customer.closedBeforeTheAnswer<MyHistoryActivity>(backend, Intent(app, MyHistoryActivity::class.java)) {
            shown = it.findViewById<RecyclerView>(R.id.rcvMyHistory).adapter!!.itemCount
        }
        assertEquals(shown, closed.findViewById<RecyclerView>(R.id.rcvMyHistory).adapter!!.itemCount)
    }
}
