/*
 * Launches SplashActivity with the package's launch intent and checks where it leads. It opens
 * MainActivity when the app is current and AppUpdateActivity when the backend reports a newer
 * version. It shows the maintenance panel for a maintenance answer or for a non-JSON 503 page, the
 * no-internet layout when offline, and nothing once the user backs out. Backend answers are set
 * before launch because the splash asks as it starts. nextActivity polls Host.nextStarted inside
 * runUntil and returns null when nothing starts while it waits.
 */
package com.elnezo.crm.feature.splash

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.appUpdate.AppUpdateActivity
import com.elnezo.crm.feature.main.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** Splash and version gate, through SplashActivity as the manifest launches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    /**
     * The package's launch intent makes the splash start the way the launcher would start it.
     */
    private fun launchSplash() = Robolectric.buildActivity(SplashActivity::class.java,
        RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.elnezo.crm")).setup().get()

    private fun nextActivity(): Intent? {
        var next: Intent? = null
        Host.runUntil { next = Host.nextStarted(); next != null }
        return next
    }

    @Test fun opensTheMainScreenWhenTheAppIsCurrent() {
        launchSplash()
        assertEquals(MainActivity::class.java.name, nextActivity()?.component?.className)
    }

    @Test fun opensTheUpdateScreenForANewerVersionAndNotNowGoesOn() {
        backend.setVersionCode("99")
        // Version code 99 in optional mode leads to the update screen with Not now available.
        backend.setUpdateMode("optional")
        launchSplash()
        val update = nextActivity()!!
        assertEquals(AppUpdateActivity::class.java.name, update.component?.className)

        val screen = Host.launch<AppUpdateActivity>(update)
        // Update starts an ACTION_VIEW intent; Not now then moves on to the main screen.
        screen.findViewById<View>(R.id.btnUpdate).performClick()
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted()?.action)
        val notNow = screen.findViewById<View>(R.id.txvNotNow)
        assertTrue(notNow.isShown)
        notNow.performClick()
        assertEquals(MainActivity::class.java.name, Host.nextStarted()?.component?.className)
    }

    @Test fun showsTheBackendsMaintenanceText() {
        backend.maintenance = true
        backend.maintenanceTitle = "Down for upkeep"
        backend.maintenanceDetail = "Back at noon"
        val splash = launchSplash()
        assertTrue(Host.runUntil { splash.findViewById<View>(R.id.rllMaintenanceMode).isShown })
        assertTrue(Host.visibleTexts(splash).containsAll(listOf("Down for upkeep", "Back at noon")))
    }

    @Test fun offlineShowsNoInternetAndRetryCallsAgain() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the connection can be restored before Try again.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = launchSplash()
        val noInternet = splash.findViewById<View>(R.id.rllNoInternet)
        assertTrue(noInternet.isShown)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        splash.findViewById<View>(R.id.rllTryAgain).performClick()
        // Try again hides the panel at once and, with the network back, goes on to MainActivity.
        assertEquals(View.GONE, noInternet.visibility)
        assertEquals(MainActivity::class.java.name, nextActivity()?.component?.className)
    }

    @Test fun aGatewaysOwnErrorPageStillShowsTheMaintenancePanel() {
        // a gateway in front of the backend answers 503 with a page of its own, not the backend's JSON
        backend.stop()
        // Stops the backend and binds a plain HTTP server to its loopback port, so the app's calls
        // reach it unchanged.
        val gateway = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), backend.port()), 0)
        // Every path answers 503 with an HTML body that is not the backend's JSON.
        gateway.createContext("/") { it.sendResponseHeaders(503, 0); it.responseBody.use { out -> out.write("<html>Service Unavailable</html>".toByteArray()) } }
        gateway.start()
        try {
            val splash = launchSplash()
            assertTrue(Host.runUntil { splash.findViewById<View>(R.id.rllMaintenanceMode).isShown })
        } finally {
            // Stops the server even when the assertion fails, freeing the port.
            gateway.stop(0)
        }
    }

    @Test fun leavingBeforeTheTwoSecondsEndOpensNothingLater() {
        // with animations off the splash stays two seconds; the answer comes in, then the user presses back
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Built without an intent, unlike launchSplash.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Idles the main looper in steps of 10 ms, up to 500 tries (about 5 s), until the app info
        // has arrived.
        repeat(500) { if (splash.get().appInfoData == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertNotNull(splash.get().appInfoData)
        splash.get().onBackPressed()
        // Backing out and then destroying the activity must cancel the delayed start.
        splash.pause().stop().destroy()
        // Waits three seconds, past the two-second stay, so any delayed start would already have
        // happened.
        Host.runUntil(3) { false }
        assertNull(Host.nextStarted())
    }
}
