/*
 * Exercises the More tab of MainActivity, reached through SplashActivity, for a guest and for a
 * customer signed in by link. Small helpers select the tab, or click a view and return the next
 * started intent, so each row is checked by what it starts. The companion's moreTexts and signIn
 * are shared with other test classes: moreTexts collects the visible text under the More fragment,
 * and signIn opens a sign-in link through AppLinkActivity and launches the screen it starts. The
 * tests cover QR-code sign-in, the guest rows and links, and logout withdrawing the push token.
 */
package com.elnezo.crm.feature.more

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.dialogText
import com.elnezo.crm.feature.deeplink.AppLinkActivity
import com.elnezo.crm.feature.feedBackHistory.FeedBackHistoryActivity
import com.elnezo.crm.feature.generalFeedback.GeneralFeedBackActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.scanQrCodeToLogin.ScanQrCodeToLoginActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.splash.SplashActivity
import com.elnezo.crm.feature.webview.WebViewActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.backend.Backend

/** The More tab for a guest and for a signed-in customer: QR-scan sign-in, links, logout. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app get() = RuntimeEnvironment.getApplication()

    private fun mainFromSplash(): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        Host.runUntil { next = Host.nextStarted(); next != null }
        return Host.launch(next!!)
    }

    private fun MainActivity.more(): MainActivity {
        findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        Host.runUntil(1) { false }
        return this
    }

    /**
     * Returns null when the click starts nothing, so callers can check for that as well.
     */
    private fun MainActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return Host.nextStarted()
    }

    @Test fun scanningALoginQrCodeSignsIn() {
        val main = mainFromSplash().more()
        main.findViewById<View>(R.id.rllScanQrCode).performClick()
        // The scan row starts the scanner for a result, so its intent is read from the for-result
        // record, not from nextStarted().
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanQrCodeToLoginActivity::class.java.name, started.intent.component?.className)
        val scanner = Host.launch<ScanQrCodeToLoginActivity>(started.intent)

        // The camera hands in a frame (its luminance plane) showing the QR code of another phone's "My QR code".
        val text = "${backend.userIdForPhone("9841000001")}/${backend.issueSignInToken("9841000001")}"
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        // One byte per pixel in row-major order: it % 300 is the column and it / 300 the row, 0
        // (dark) for set modules and 255 (light) otherwise; index 301 is column 1, row 1.
        val frame = ByteArray(300 * 300) { if (matrix[it % 300, it / 300]) 0 else 255.toByte() }
        // decodeFrame must report success; the scanner's result code and intent are then read from
        // its shadow.
        assertTrue(scanner.decodeFrame(frame, 300, 300))
        // Delivers the scanner's result to main as the reply to the original request, as the
        // platform would when the scanner finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        assertTrue(Host.runUntil { dialogText() == main.getString(R.string.text_login_successful) })
        assertTrue(AuthPreference.getUserLoggedIn(app))
        assertTrue(Host.runUntil { main.findViewById<TextView>(R.id.txvProfileName).text == "Sita Sharma" })
    }

    @Test fun guestRowsVersionPagesSocialLinksAndFeedback() {
        // Setting this link in the backend means the matching icon check below proves the URL
        // comes from the backend.
        backend.setSocialLink("facebook", "https://www.facebook.com/SomeOtherPage/")
        val main = mainFromSplash().more()
        val texts = main.moreTexts()
        assertTrue(main.findViewById<View>(R.id.rllLogIn).isShown && !main.findViewById<View>(R.id.rllLogOut).isShown)
        assertTrue(texts.containsAll(listOf(main.getString(R.string.text_guest_user), main.getString(R.string.text_subtitle_guest_user))))
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // The expected line is the label, then versionName, then longVersionCode in parentheses;
        // changing that format breaks this match.
        assertTrue(texts.contains("${main.getString(R.string.text_version)} ${info.versionName} (${info.longVersionCode})"))

        // Each row must start WebViewActivity with an https URL, and the launched page's action
        // bar title must be that row's string.
        for ((row, title) in listOf(R.id.rllTermsAndCondition to R.string.text_terms_and_conditions, R.id.rllPrivacyPolicy to R.string.text_privacy_policy,
                R.id.rllAboutUs to R.string.text_about_us, R.id.rllDisclaimers to R.string.text_disclaimers)) {
            val page = main.tap(row)!!
            assertEquals(WebViewActivity::class.java.name, page.component?.className)
            assertTrue(page.getStringExtra(BundleConstants.webViewUrl)!!.startsWith("https://"))
            assertEquals(main.getString(title), Host.launch<WebViewActivity>(page).supportActionBar?.title)
        }
        // When a tap starts nothing, tap returns null and data.toString() gives "null", so the
        // comparison still fails rather than throwing.
        assertEquals("https://www.facebook.com/SomeOtherPage/", main.tap(R.id.imvFacebook)?.data.toString())
        assertEquals("https://www.instagram.com/example_store/", main.tap(R.id.imvInstragram)?.data.toString())
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/", main.tap(R.id.imvYoutube)?.data.toString())
        assertEquals("http://store.example", main.tap(R.id.imvElnezoWeb)?.data.toString())
        assertEquals(GeneralFeedBackActivity::class.java.name, main.tap(R.id.rllFeedBack)?.component?.className)
        assertEquals(FeedBackHistoryActivity::class.java.name, main.tap(R.id.rllFeedBackHistory)?.component?.className)
    }

    @Test fun logoutWithdrawsThePushTokenAndShowsMoreAsAGuest() {
        val main = signIn("9851000002").more()
        val userId = backend.userIdForPhone("9851000002")!!
        assertTrue(Host.runUntil { main.moreTexts().contains("Ram Thapa") })
        // Firebase's instance id is a host: its token is handed to the app's listener code.
        main.presenter.subscribeFcmToken("device-token-2", AuthPreference.getLoggedInUserId(main))
        // The poll waits until the backend holds exactly this one token for the user.
        assertTrue(Host.runUntil { backend.pushTokensOf(userId) == listOf("device-token-2") })

        main.findViewById<View>(R.id.rllLogOut).performClick()
        // Logout asks for confirmation, and only the positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Host.runUntil { !AuthPreference.getUserLoggedIn(app) && main.findViewById<View>(R.id.rllLogIn).isShown })
        // This is read after the poll, so the token must be gone by the time the guest state is
        // shown.
        assertTrue(backend.pushTokensOf(userId).isEmpty())
        main.more()
        assertTrue(main.moreTexts().contains(main.getString(R.string.text_guest_user)))
        assertFalse(main.findViewById<View>(R.id.rllLogOut).isShown)
    }

    companion object {
        /** The texts of the More tab's shown views (the pager's page scroll is not drawn here). */
        fun MainActivity.moreTexts(): List<String> =
            shownTexts(supportFragmentManager.fragments.first { it is MoreFragment }.requireView())

        /**
         * Depth-first over the view tree: a hidden view drops its whole subtree, groups recurse in
         * child order, and blank texts are skipped; buttons and edit fields are TextViews too, so
         * they count.
         */
        private fun shownTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            else -> emptyList()
        }

        /** Signs in through a sign-in link (AppLinkActivity) and opens the main screen it leads to. */
        fun signIn(phone: String, backend: Backend): MainActivity {
            // The link path is the user id followed by a fresh sign-in token, the same pair the QR
            // test encodes.
            val link = "https://store.example/sl/${backend.userIdForPhone(phone)}/${backend.issueSignInToken(phone)}"
            val app = RuntimeEnvironment.getApplication()
            Host.launch<Activity>(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link), app, AppLinkActivity::class.java))
            var next: Intent? = null
            // Keeps the first intent AppLinkActivity starts, which the return then launches as the
            // main screen.
            Host.runUntil { next = Host.nextStarted(); next != null }
            return Host.launch(next!!)
        }
    }

    private fun signIn(phone: String) = signIn(phone, backend)
}
