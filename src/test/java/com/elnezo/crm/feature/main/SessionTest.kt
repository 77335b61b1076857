/*
 * Covers the session paths around MainActivity: refreshing an expired access token, a refused
 * refresh, a blocked account, sign-in from the install referrer, and BaseRepository's error
 * mapping. Sign-in reuses MoreFragmentTest's signIn, and the dialog checks reuse
 * AuthActivityTest's helpers. Between steps the backend is changed to revoke sessions or block a
 * user. Each screen test then opens the More tab so a request goes out, polls the dialog text, and
 * checks AuthPreference and the next started activity.
 */
package com.elnezo.crm.feature.main

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Bundle
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.dialogText
import com.elnezo.crm.feature.auth.AuthActivityTest.Companion.tapDialogOk
import com.elnezo.crm.feature.installReferrer.InstallReferrerActivity
import com.elnezo.crm.feature.more.MoreFragmentTest.Companion.moreTexts
import com.elnezo.crm.feature.more.MoreFragmentTest.Companion.signIn
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.exception.MaintenanceModeException
import com.elnezo.crm.feature.shared.exception.UserBlockedException
import com.elnezo.crm.feature.shared.repository.BaseRepository
import com.elnezo.crm.feature.splash.SplashActivity
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Token refresh, session end, blocked accounts, install-referrer sign-in and the error mapping they rest on. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Selecting More is what sends the profile request these tests rely on.
     */
    private fun MainActivity.openMore() {
        findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
    }

    /** Signs in with access tokens that live one second, then lets them run out. */
    private fun signInAndLetTheTokenExpire(phone: String): MainActivity {
        // The one-second lifetime applies only to tokens issued during signIn; it is set back to
        // 3600 before the wait, so a refreshed token lasts an hour.
        backend.accessTokenTtlSeconds = 1
        val main = signIn(phone, backend)
        backend.accessTokenTtlSeconds = 3600
        Host.runUntil(3) { false }
        return main
    }

    @Test fun anExpiredAccessTokenIsRefreshedBeforeTheProfileCall() {
        val main = signInAndLetTheTokenExpire("9841000001")
        // Kept so the test can prove the stored token was replaced, not reused.
        val before = AuthPreference.getToken(app)
        main.openMore()
        assertTrue(Host.runUntil { main.moreTexts().contains("Sita Sharma") })
        // Two or more token posts are required, and >= allows extra refresh attempts.
        assertTrue(backend.requests().count { it == "POST /api/v1/auth/token" } >= 2)
        assertTrue(AuthPreference.getToken(app) != before && AuthPreference.isTokenValid(app))
    }

    @Test fun aRefusedRefreshShowsSessionExpiredAndOkLogsOutToAuth() {
        val main = signInAndLetTheTokenExpire("9841000001")
        // Revoking after sign-in makes the refresh of the expired token fail, which is the path
        // under test.
        backend.revokeSessions("9841000001")
        main.openMore()
        assertTrue(Host.runUntil { dialogText() == main.getString(R.string.session_expired) })
        tapDialogOk()
        val auth = Host.nextStarted()!!
        assertEquals(AuthActivity::class.java.name, auth.component?.className)
        // Both flags must be set together: CLEAR_TASK works only with NEW_TASK, so Auth starts in
        // a fresh task with the old back stack removed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, auth.flags)
        assertFalse(AuthPreference.getUserLoggedIn(app))
    }

    @Test fun aBlockedUserGetsTheDeactivatedDialogAndIsLoggedOut() {
        val main = signIn("9851000002", backend)
        // Blocking after sign-in makes the later profile call fail, not the sign-in itself.
        backend.blockUser("9851000002")
        main.openMore()
        // Only the start of the message is checked, so any text after that sentence may vary.
        assertTrue(Host.runUntil { dialogText()?.startsWith("Your account has been deactivated.") == true })
        tapDialogOk()
        assertEquals(AuthActivity::class.java.name, Host.nextStarted()?.component?.className)
        assertFalse(AuthPreference.getUserLoggedIn(app))
    }

    @Test fun theInstallReferrerOnFirstLaunchSignsIn() {
        // The Play Store is a host: installed, with its referrer service answering the link the install came from.
        val referrer = "https://store.example/sl/${backend.userIdForPhone("9851000002")}/${backend.issueSignInToken("9851000002")}"
        // The package, the service, its intent filter and the bind mapping below are all
        // registered so that binding this intent reaches the stub.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val packages = shadowOf(app.packageManager)
        @Suppress("DEPRECATION")
        packages.installPackage(PackageInfo().apply {
            packageName = store.packageName
            versionCode = 80837300
            applicationInfo = ApplicationInfo().apply { packageName = store.packageName }
        })
        packages.addServiceIfNotPresent(store)
        val bind = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store)
        packages.addIntentFilterForService(store, IntentFilter(bind.action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, object : IGetInstallReferrerService.Stub() {
            // The override returns a Bundle whose install_referrer key carries the sign-in link,
            // alongside two timestamps.
            override fun c(request: Bundle?) = Bundle().apply {
                putString("install_referrer", referrer)
                putLong("referrer_click_timestamp_seconds", 1_700_000_000L)
                putLong("install_begin_timestamp_seconds", 1_700_000_060L)
            }
        })

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        Host.runUntil { next = Host.nextStarted(); next != null }
        // a location fix reaches the main screen before the Play Store's service answers
        val screen = Robolectric.buildActivity(MainActivity::class.java, next).create().start().postCreate(null).resume()
        val callback = MainActivity::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(screen.get())
        (callback as LocationCallback).onLocationResult(LocationResult.create(listOf(Location("fused"))))
        val main = screen.visible().get()
        assertTrue(Host.runUntil { dialogText() == main.getString(R.string.text_login_successful) })
        assertEquals(backend.userIdForPhone("9851000002"), AuthPreference.getLoggedInUserId(app))

        // the referrer screen, with the same answer, goes on to the sign-in screen
        while (Host.nextStarted() != null) Unit
        Host.launch<InstallReferrerActivity>(Intent(app, InstallReferrerActivity::class.java))
        assertEquals(AuthActivity::class.java.name, Host.nextStarted()?.component?.className)
    }

    @Test fun errorBodiesMapTo503Maintenance403BlockedAndOtherwiseTheDetail() {
        // Builds an error body in the errors, title and detail shape that the mapper reads.
        fun body(title: String, detail: String) = ResponseBody.create(MediaType.parse("application/json"),
            """{"errors":[{"title":"$title","detail":"$detail"}]}""")
        val repository = BaseRepository()
        // 503 maps to MaintenanceModeException with title and detail; 403 maps to
        // UserBlockedException with only the detail; any other code, such as 401, yields an
        // exception whose message is the detail.
        assertEquals(MaintenanceModeException("Down", "Back soon"), repository.getErrorMessage(body("Down", "Back soon"), "503"))
        assertEquals(UserBlockedException("Call us"), repository.getErrorMessage(body("Account deactivated", "Call us"), "403"))
        assertEquals("Wrong code", repository.getErrorMessage(body("Invalid code", "Wrong code"), "401").message)
    }
}
