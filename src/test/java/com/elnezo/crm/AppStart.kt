package com.elnezo.crm

import android.app.Activity
import android.content.Intent
import com.elnezo.crm.feature.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (see README): the phone's part only. It starts the backend stand-in, launches the launcher
 * activity, lets the app run and follows every activity the app opens, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test fun start() {
        val backend = Host.startBackend()
        Host.setUpProviders()
        Host.grantPermissions()
        try {
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            while (true) {
                var next: Intent? = null
                Host.runUntil(8) { next = Host.nextStarted(); next != null }
                show(screen)
                val intent = next ?: break
                if (intent.component == null) {
                    println("The app asks the system to handle: $intent")
                    break
                }
                screen = Host.launch(intent)
            }
        } finally {
            backend.stop()
        }
    }

    private fun show(activity: Activity) {
        println("==== Screen: ${activity.javaClass.simpleName}")
        Host.visibleTexts(activity).forEach { println("  | $it") }
    }
}
