package com.elnezo.crm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.elnezo.crm.feature.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start (see README): the phone's part only. It starts the backend stand-in, launches the launcher
 * activity, lets the app run and follows every activity the app opens, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test fun start() {
        val backend = Host.startBackend()
        Host.setUpProviders()
        try {
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            repeat(20) {
                var next: Intent? = null
                Host.runUntil(8) { next = Host.nextStarted(); next != null }
                show(screen)
                val intent = next ?: return
                // A request for the system (a permission prompt, another app) leaves this screen in front.
                if (intent.component == null || intent.component!!.packageName != screen.packageName) {
                    println("The app asks the system to handle: $intent")
                    return@repeat
                }
                screen = Host.launch(intent)
            }
        } finally {
            backend.stop()
        }
    }

    private var shots = 0

    private fun show(activity: Activity) {
        println("==== Screen: ${activity.javaClass.simpleName}")
        Host.visibleTexts(activity).forEach { println("  | $it") }
        // Native graphics (x86 only, -Drobolectric.graphicsMode=NATIVE) draw real pixels: keep a PNG of the screen.
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${++shots}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot: $file)")
    }
}
