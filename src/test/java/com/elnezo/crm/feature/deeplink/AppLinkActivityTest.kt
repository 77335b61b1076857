/*
 * Opens sign-in links the way the system would, with a browsable VIEW intent resolved through the
 * package manager. This tests the manifest's link filter together with AppLinkActivity. Valid
 * links are built from a user id and a token the backend issues for a phone number. The tests then
 * check the next started activity, the stored login state, the backend's rejection dialog, and the
 * offline layout with its retry.
 */
package com.elnezo.crm.feature.deeplink

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.dialogText
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.tapDialogOk
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in links /sl/{userId}/{token} opened as the system would open them. */
@RunWith(RobolectricTestRunner::class)
class AppLinkActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    /**
     * Declared as a getter, so each use fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The VIEW intent for the link, sent to the activity the manifest picks for it. */
    private fun open(link: String): AppLinkActivity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity gives null when no filter matches, and the !! then fails the test; this
        // is how a broken link filter shows up.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        // The resolved component is set explicitly, so Host.launch starts exactly the activity the
        // manifest chose.
        return Host.launch(view.setComponent(ComponentName(target.packageName, target.name)))
    }

    private fun smsLink(phone: String) =
        "https://store.example/sl/${backend.userIdForPhone(phone)}/${backend.issueSignInToken(phone)}"

    @Test fun aSignInLinkLogsInAndOpensTheMainScreen() {
        val screen = open(smsLink("9841000001"))
        assertTrue(screen is AppLinkActivity)
        var next: Intent? = null
        // The next intent may be recorded only after the sign-in answer arrives, so it is polled
        // inside the wait and kept for the checks below.
        assertTrue(Host.runUntil { next = Host.nextStarted(); next != null })
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertTrue(AuthPreference.getUserLoggedIn(app))
        assertEquals(backend.userIdForPhone("9841000001"), AuthPreference.getLoggedInUserId(app))
    }

    @Test fun aRefusedTokenShowsTheBackendsMessageAndOkCloses() {
        // The user id is a known one but the token was never issued, so only the token is refused.
        val screen = open("https://store.example/sl/${backend.userIdForPhone("9841000001")}/not-a-token")
        assertTrue(Host.runUntil { dialogText() != null })
        assertEquals("This sign-in link is not valid any more. Please sign in with your phone number.", dialogText())
        tapDialogOk()
        // OK must finish the screen without opening anything else, and no login may be stored.
        assertTrue(screen.isFinishing)
        assertFalse(AuthPreference.getUserLoggedIn(app))
    }

    @Test fun offlineShowsNoInternetAndRetrySignsIn() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // When the link is opened offline, the no-internet layout must show immediately.
        val screen = open(smsLink("9851000002"))
        assertTrue(screen.findViewById<View>(R.id.rllNoInternet).isShown)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Retry reuses the link the screen was opened with and signs in without the link being
        // opened again.
        screen.findViewById<View>(R.id.rllTryAgain).performClick()
        assertTrue(Host.runUntil { AuthPreference.getUserLoggedIn(app) })
        assertEquals(MainActivity::class.java.name, Host.nextStarted()?.component?.className)
    }
}
