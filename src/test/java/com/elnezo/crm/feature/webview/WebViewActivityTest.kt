/*
 * Checks that the web page screen, opened through the Router as the app opens it, loads the given
 * URL and shows the given title and a back arrow.
 */
package com.elnezo.crm.feature.webview

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.utils.Router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-app web page, started as the app's Router starts it. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    @Test fun showsTheGivenUrlWithTheGivenTitleAndABackArrow() {
        val url = "${backend.baseUrl()}/pages/rewards-club"
        Router.navigateActivityToWebView(RuntimeEnvironment.getApplication(), false, WebViewActivity::class.java, url, "Rewards club")
        // The !! fails the test with a NullPointerException when the Router started nothing.
        val page = Host.launch<WebViewActivity>(Host.nextStarted()!!)
        // Robolectric's WebView shadow only records the URL passed to loadUrl, so this compares
        // strings and nothing is fetched from the backend.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val toolbar = page.findViewById<Toolbar>(R.id.toolBar)
        assertEquals("Rewards club", toolbar.title.toString())
        assertNotNull(toolbar.navigationIcon)
        assertTrue(Host.visibleTexts(page).contains("Rewards club"))
    }
}
