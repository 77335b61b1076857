/*
 * Types into SearchActivity's field and follows the results through a first page, a failed second
 * page and its retry, a new keyword, a single priced hit, a tap that opens a web link, a keyword
 * with no match, and the clear button. Results are read from searchList titles. backend.requests()
 * lists method-and-path strings, so counting them shows whether a page was asked for.
 * backend.maintenance is on only around the second page request, so exactly that call fails.
 */
package com.elnezo.crm.feature.search

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.utils.constant.BundleConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Product search as the shop's search icon opens it: results, paging after a failed page, a new keyword, no match, clear and tap. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    @Test fun searchesPagesRetriesAFailedPageStartsOverForANewKeywordAndOpensAResult() {
        val search = Host.launch<SearchActivity>(Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra(BundleConstants.eCommerceType, "daraz"))
        val field = search.findViewById<EditText>(R.id.edtSearch)
        val results = search.findViewById<RecyclerView>(R.id.rcvSearch)
        field.setText("groceries")
        // Rereads searchList on each call; entries without a title are skipped.
        val titles = { search.searchList!!.mapNotNull { it.title } }
        assertTrue(Host.runUntil { titles().size >= 10 })
        // the second page fails once; the next scroll to the end asks for it again
        val searches = { backend.requests().count { it == "GET /api/v1/search" } }
        val before = searches()
        backend.maintenance = true
        results.scrollToPosition(results.adapter!!.itemCount - 1)
        // A new search request shows the scroll asked for the page even though it fails.
        assertTrue(Host.runUntil { searches() > before })
        Host.runUntil(1) { false }
        backend.maintenance = false
        // Scrolling back first makes the next scroll reach the end anew, which asks for the failed
        // page again.
        results.scrollToPosition(0)
        Host.runUntil(1) { false }
        results.scrollToPosition(results.adapter!!.itemCount - 1)
        assertTrue(Host.runUntil { titles().size == 12 })
        // Twelve distinct titles show the retried page was added once and not duplicated.
        assertEquals(12, titles().distinct().size)
        assertTrue(backend.requests().contains("GET /api/v1/search"))

        field.setText("coffee")
        // A new keyword starts over: the list holds exactly the one match instead of adding to the
        // earlier results.
        assertTrue(Host.runUntil { titles() == listOf("Highland coffee 250 g") })
        Host.runUntil(1) { false }
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView
        // Discounted and original price are shown side by side.
        assertEquals("Rs 890" to "Rs 990", row.findViewById<TextView>(R.id.txvDiscountedPrice).text.toString() to
            row.findViewById<TextView>(R.id.txvOriginalPrice).text.toString())
        assertTrue(Host.visibleTexts(search).contains("Highland coffee 250 g"))
        row.findViewById<View>(R.id.rllSearchMain).performClick()
        // Tapping a result starts an ACTION_VIEW intent for the product's web address.
        val link = Host.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/p/highland-coffee", link.action to link.dataString)

        field.setText("zzz")
        assertTrue(Host.runUntil { Host.visibleTexts(search).contains(search.getString(R.string.text_no_search_data_available)) })

        search.findViewById<View>(R.id.imvClear).performClick()
        // The clear icon empties the field.
        assertEquals("", field.text.toString())
    }
}
