/*
 * Fills in the bill feedback form against the backend and reads back what was posted. It checks
 * the prompt when nothing is answered, the answers keyed by question id, and the thank-you dialog
 * that finishes the form. Once the backend holds a customer care reply, the reopened form shows
 * the earlier answers read-only with an extra reply row, and answering that reply posts a status
 * onto the same stored feedback. Rows are read by position, so the row counts of 6 and then 7 fix
 * which question each position holds.
 */
package com.elnezo.crm.feature.feedBack

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.dashboard.Customer
import com.elnezo.crm.utils.constant.BundleConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

/** The bill feedback form as bill details open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens the form for a fixed bill and waits for the given row count: 6 for a blank form, 7 for
     * one already answered and replied to.
     */
    private fun openForm(rows: Int): Pair<FeedBackActivity, RecyclerView> {
        val form = Host.launch<FeedBackActivity>(Intent(app, FeedBackActivity::class.java)
            .putExtra(BundleConstants.billNumber, "B101-004512").putExtra(BundleConstants.shopCode, "101"))
        val list = form.findViewById<RecyclerView>(R.id.rcvFeedBack)
        assertTrue(Host.runUntil { list.adapter?.itemCount == rows })
        return form to list
    }

    /**
     * Only a dialog that is still showing counts, so an earlier, dismissed dialog cannot satisfy a
     * later wait.
     */
    private fun dialogText(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.txvAlertDialog)?.text?.toString()

    /**
     * Taps OK on the latest dialog whether or not that dialog is still showing.
     */
    private fun ok() = ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnAlertOk).performClick()

    @Test fun answersThePostedFormShowReadOnlyWithCustomerCaresReplyWhoseAnswerIsPostedToo() {
        Host.signIn(backend, "9841000001")
        // header, rating, options, yes/no, rating, footer
        val (form, list) = openForm(6)
        assertEquals(listOf("Tell us about your visit", "Your answers help us serve you better."), Customer.texts(Customer.row(list, 0)))

        // Submitting before any answer must stop at a prompt and post nothing.
        Customer.row(list, 5).findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(app.getString(R.string.text_select_one_option), dialogText())
        ok()
        assertTrue(backend.billFeedback().isEmpty())

        Customer.row(list, 1).findViewById<RatingBar>(R.id.ratingBarFeedBack).rating = 4f
        val options = Customer.row(list, 2).findViewById<RecyclerView>(R.id.rcvRadionButtonFeedbacks)
        // The option at index 1 is expected to be sent by its id, fo2.
        options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RadioButton>(R.id.rdbFeedback).performClick()
        Customer.row(list, 3).findViewById<RadioButton>(R.id.rBtnYes).performClick()
        Customer.row(list, 4).findViewById<RatingBar>(R.id.ratingBarFeedBack).rating = 2f
        Customer.row(list, 5).findViewById<View>(R.id.btnSubmit).performClick()

        assertTrue(Host.runUntil { dialogText()?.startsWith("Thank you for your feedback") == true })
        val answers = backend.billFeedback().single().getAsJsonArray("response").map { it.asJsonObject }
            .associate { it["feedbackId"].asString to it["responseValue"].asString }
        // Ratings are sent as float strings (4f becomes "4.0"), the yes/no answer as "true" and
        // the option by its id, each keyed by question id.
        assertEquals(mapOf("fq1" to "4.0", "fq2" to "fo2", "fq3" to "true", "fq4" to "2.0"), answers)
        ok()
        assertTrue(form.isFinishing)

        // customer care replies; the form comes back read-only with the reply and its yes/no
        assertTrue(backend.replyToBillFeedback("B101-004512", "101", "We have restocked the tea shelf."))
        // The form now has one more row, because the customer care reply comes second and pushes
        // each question down by one.
        val (_, answered) = openForm(7)
        val care = Customer.row(answered, 1)
        assertTrue("We have restocked the tea shelf." in Customer.texts(care))
        val rating = Customer.row(answered, 3).findViewById<RatingBar>(R.id.ratingBarFeedBack)
        // The earlier rating is kept but set as an indicator, so it can no longer be changed.
        assertTrue(rating.isIndicator && rating.rating == 4f)
        val yes = Customer.row(answered, 5).findViewById<RadioButton>(R.id.rBtnYes)
        assertTrue(yes.isChecked && !yes.isEnabled)

        care.findViewById<RadioButton>(R.id.rBtnCustomerCareYes).performClick()
        // Answering the care reply asks for confirmation first, and nothing is posted until the
        // positive button is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The reply status is polled on the single stored feedback, which must be updated in place
        // rather than added as a second entry.
        assertTrue(Host.runUntil { backend.billFeedback().single()["customercareStatus"].asString == "cust_yes_res" })
        assertTrue(Host.runUntil { dialogText() == "Thank you. We are glad we could help." })
    }
}
