package com.elnezo.crm

import org.junit.rules.ExternalResource
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.feature.shared.repository.AppLinkRepository
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.AuthPreference
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.elnezo.crm.network.RetrofitHelper
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend
import java.net.URI
import java.time.Duration

/**
 * The host's part, shared by the tests and the start: what the phone would do for the app. It starts the
 * backend stand-in on the app's base URL, sets up the manifest's providers (Robolectric creates none), lets
 * the main looper run and follows the activities that the app starts.
 */
object Host {
    fun startBackend(): Backend = Backend.start(URI(RetrofitHelper.BASE_URL).port)

    /** Signs [phone] in through the app's own link login, with the backend's sign-in token, and keeps the session. */
    fun signIn(backend: Backend, phone: String) {
        val app = RuntimeEnvironment.getApplication()
        var login: Login? = null
        AppLinkRepository().doLogin(backend.userIdForPhone(phone), backend.issueSignInToken(phone), "", "",
            GlobalUtils.getDeviceInfo(null, app)).subscribe({ login = it }, { throw it })
        runUntil { login != null }
        AuthPreference.saveUserLoggedIn(app, login!!)
    }

    fun setUpProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.elnezo.crm.firebaseinitprovider")
    }

    /** Lets the main looper run (the network answers on other threads) until [done] holds or time runs out. */
    fun runUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** The next activity that the app asked to start, if any. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Creates, starts and resumes the activity that [intent] names, as the system would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts a person would see on the activity's screen. */
    fun visibleTexts(activity: Activity): List<String> =
        texts(activity.window.decorView).filter { it.isNotBlank() }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}

/** Each test's host: the backend stand-in on the app's base URL and the manifest's providers, stopped after the test. */
class HostRule : ExternalResource() {
    lateinit var backend: Backend

    override fun before() {
        backend = Host.startBackend()
        Host.setUpProviders()
    }

    override fun after() = backend.stop()
}
