/*
 * Drives the bill-details screen through the app's own entry points with a signed-in customer.
 * Purchase history opens a bill, and the test checks the totals and the amount in words that the
 * screen shows. It then follows the feedback link into the form, submits it, and comes back to the
 * bill. HostRule supplies the backend each test talks to, and Host launches activities, waits
 * until a condition holds and hands back the next intent an activity started. A second test closes
 * the screen while the backend's answer is held back, and a third checks the number-to-words
 * helper directly.
 */
package com.elnezo.crm.feature.billsDetails

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.dialogText
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.tapDialogOk
import com.elnezo.crm.feature.dashboard.Customer
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.myHistory.MyHistoryActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.util.EnglishNumberToWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Bill details as purchase history opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillsDetailsActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads a TextView's current text as a plain String, so the assertions compare it with string
     * literals and not with a CharSequence.
     */
    private fun text(activity: BillsDetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test fun showsTheBillWorkedOutFromItsLinesAndLeadsToItsFeedback() {
        Host.signIn(backend, "9841000001")
        val history = Host.launch<MyHistoryActivity>(Intent(app, MyHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(R.id.rcvMyHistory)
        // The history list fills asynchronously, so more than two rows must exist before row 2 can
        // be scrolled to and tapped.
        assertTrue(Host.runUntil { (list.adapter?.itemCount ?: 0) > 2 })
        Customer.row(list, 2).findViewById<View>(R.id.rllHistoryLayoutMain).performClick()
        // The click only records an intent. Building the activity from that intent with setup()
        // takes it through create, start and resume, so it loads the bill the row asked for.
        val shown = Robolectric.buildActivity(BillsDetailsActivity::class.java, Host.nextStarted()!!).setup()
        val bill = shown.get()
        // Fields are checked only once the bill card is shown, that is, after the backend's answer
        // has been bound to the views.
        assertTrue(Host.runUntil { bill.findViewById<View>(R.id.crdViewBillDetails).isShown })

        assertEquals("B101-004512", text(bill, R.id.txvBillNoValue))
        assertEquals("Sita Sharma", text(bill, R.id.txvCustomerName))
        assertEquals(6, bill.findViewById<RecyclerView>(R.id.rcvBillsDetails).adapter!!.itemCount)
        // six lines: 2720.00 gross, 69 promotion and 25 loyalty off, 2626 to pay, VAT 13 % inside the taxed lines
        assertEquals("2720.00", text(bill, R.id.txvGrossValue))
        assertEquals("69.00", text(bill, R.id.txvGrossPromoDiscountValue))
        assertEquals("25.00", text(bill, R.id.txvLoyaltyDiscountValue))
        // Worked total: 2720.00 - 69.00 - 25.00 = 2626.0. This field shows one decimal while the
        // others show two, so each format is asserted exactly.
        assertEquals("2626.0", text(bill, R.id.txvTotalAmount))
        assertEquals("Rupees two thousand six hundred twenty six Only", text(bill, R.id.txvTotalAmountInWords))
        assertTrue(bill.findViewById<View>(R.id.rllTaxDetails).isShown)
        assertEquals("CARD", text(bill, R.id.txtBank))

        assertEquals("Leave Feedback", text(bill, R.id.txvFeedBack))
        bill.findViewById<View>(R.id.rllLeaveFeedback).performClick()
        val feedback = Host.nextStarted()!!
        // Tapping Leave Feedback must pass on both the bill number and the shop code, which the
        // form needs to find this bill.
        assertEquals(FeedBackActivity::class.java.name, feedback.component?.className)
        assertEquals("B101-004512", feedback.getStringExtra(BundleConstants.billNumber))
        assertEquals("101", feedback.getStringExtra(BundleConstants.shopCode))

        // once the customer has answered the form, coming back shows the previous feedback
        val form = Host.launch<FeedBackActivity>(feedback).findViewById<RecyclerView>(R.id.rcvFeedBack)
        assertTrue(Host.runUntil { form.adapter?.itemCount == 6 })
        Customer.row(form, 1).findViewById<RatingBar>(R.id.ratingBarFeedBack).rating = 4f
        Customer.row(form, 5).findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(Host.runUntil { dialogText()?.startsWith("Thank you for your feedback") == true })
        tapDialogOk()
        // The label is asserted only after a pause and resume, so the screen is expected to
        // refresh it when it returns to the foreground.
        shown.pause().resume()
        assertTrue(Host.runUntil { text(bill, R.id.txvFeedBack) == "View Previous Feedback" })
    }

    @Test fun leavingWhileABillLoadsLeavesNoLateAnswerBehind() {
        Host.signIn(backend, "9841000001")
        // If the late answer for this bill were delivered, its error would surface either as a
        // dialog or as an RxJava error that reached no one; the assertion below checks both
        // places.
        Customer.closedBeforeTheAnswer<BillsDetailsActivity>(backend, Intent(app, BillsDetailsActivity::class.java)
            .putExtra(BundleConstants.billNumber, "B101-000000").putExtra(BundleConstants.shopCode, "101"))
        assertTrue((Customer.undelivered() + listOfNotNull(dialogText())).none { "could not find this bill" in it })
    }

    @Test fun amountsInWords() {
        // Covers zero, a hundreds group with no tens word (105), and a million whose thousands
        // group and remainder are both non-zero (1,200,040).
        assertEquals("zero", EnglishNumberToWords.convert(0))
        assertEquals("one hundred five", EnglishNumberToWords.convert(105))
        assertEquals("one million two hundred thousand forty", EnglishNumberToWords.convert(1_200_040))
    }
}
