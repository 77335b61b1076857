/*
 * Drives the feedback history flow for a signed-in customer. From the More tab it opens the
 * history list and checks that the row at position 0 holds the expected message. It then opens
 * that row's detail screen and checks that the image tap shows a dialog and that the messenger row
 * starts an intent. Each screen is launched by hand from the intent the previous one started, so
 * the steps only work in this order.
 */
package com.elnezo.crm.feature.feedBackHistory

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.dashboard.Customer
import com.elnezo.crm.feature.feedBackHistoryDetail.FeedBackHistoryDetailActivity
import com.elnezo.crm.feature.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Feedback history and one entry's detail, from the More tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedBackHistoryActivityTest {
    @get:Rule val host = HostRule()
    /**
     * A getter rather than a stored value, so each use reads whatever backend the rule holds at
     * that moment instead of one captured when the test instance was built.
     */
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    @Test fun listsTheCustomersFeedbackNewestFirstAndARowOpensItsDetailWithTheImage() {
        Host.signIn(backend, "9841000001")
        val main = Host.launch<MainActivity>(Intent(app, MainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        // Switching tabs builds the More screen later, so the click waits until the entry is
        // shown, with the given bound.
        Host.runUntil(2) { main.findViewById<View>(R.id.rllFeedBackHistory)?.isShown == true }
        main.findViewById<View>(R.id.rllFeedBackHistory).performClick()
        // The screen the click started is launched from the intent Host.nextStarted returns; !!
        // fails the test if the click started nothing.
        val history = Host.launch<FeedBackHistoryActivity>(Host.nextStarted()!!)
        val list = history.findViewById<RecyclerView>(R.id.rcvFeedBackHistory)
        // runUntil returns whether its condition came true, so two entries not appearing within
        // its bound fails the assert.
        assertTrue(Host.runUntil { list.adapter?.itemCount == 2 })
        val newest = Customer.row(list, 0)
        assertEquals("My bill from Lazimpat is missing from the app.", newest.findViewById<TextView>(R.id.txvFeedBackTitle).text.toString())

        // The row's clickable view uses the same id as the More tab entry, but here it is looked
        // up inside the row, so only this row is tapped.
        newest.findViewById<View>(R.id.rllFeedBackHistory).performClick()
        val detail = Host.launch<FeedBackHistoryDetailActivity>(Host.nextStarted()!!)
        assertTrue(Host.runUntil { detail.findViewById<View>(R.id.imvIssueImage).isShown })
        assertEquals("My bill from Lazimpat is missing from the app.", detail.findViewById<TextView>(R.id.txvIssue).text.toString())

        detail.findViewById<View>(R.id.imvIssueImage).performClick()
        // The image tap must have shown a dialog; the latest dialog Robolectric recorded has to be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        detail.findViewById<View>(R.id.rllConnectUsInMessenger).performClick()
        // The messenger row must start an intent whose data string begins with the prefix checked
        // here; !! fails if no intent or no data was given.
        assertTrue(Host.nextStarted()!!.dataString!!.startsWith("https://m.me/"))
    }
}
