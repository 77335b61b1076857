/*
 * Covers the promo pop-up that MainActivity shows under the tag blur_sample, and the shake gesture
 * that starts GenerateQrAndBarCodeWhenShake. setUp registers an accelerometer with the shadow
 * SensorManager. shake() sends three readings stamped from a clock that only moves forward. The
 * member test pushes the clock ahead between shakes and pauses and resumes the screen, so each
 * shake's result shows when a new start is allowed.
 */
package com.elnezo.crm.feature.main

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.blurDialog.PopUpDialogFragment
import com.elnezo.crm.feature.generateQrBarShake.GenerateQrAndBarCodeWhenShake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The main screen's promo pop-up and the shake (and toolbar QR icon) that opens the purchase codes. */
@RunWith(RobolectricTestRunner::class)
class PopUpAndShakeTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app get() = RuntimeEnvironment.getApplication()
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Sensor timestamps in nanoseconds, starting at 1 s; every reading and every gap adds to it,
     * so event times never go backwards within a test.
     */
    private var clock = 1_000_000_000L

    @Before fun setUp() {
        // Without a registered accelerometer, getDefaultSensor in shake() would have no sensor to
        // return.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    /** A shake as the accelerometer reports it: three readings well past the threshold, 100 ms apart. */
    private fun shake() = repeat(3) {
        // Only before the first reading, this drains intents started earlier, so any start seen
        // afterwards comes from this shake.
        if (it == 0) while (Host.nextStarted() != null) Unit
        // 100,000,000 ns is 100 ms per reading, so the three readings span 300 ms.
        clock += 100_000_000L
        val event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(25f, 20f, 9.8f)).setTimestamp(clock).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
    }

    @Test fun showsThePopUpWithItsImageAndClosingDismissesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pop-up follows the backend's answer, so the test polls for the fragment instead of
        // reading it right after setup.
        assertTrue(Host.runUntil { main.supportFragmentManager.findFragmentByTag("blur_sample") != null })
        val popUp = main.supportFragmentManager.findFragmentByTag("blur_sample") as PopUpDialogFragment
        Host.runUntil(1) { false }
        val dialog = popUp.dialog!!
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.imvPopUp).isShown)
        dialog.findViewById<View>(R.id.rllClearDialog).performClick()
        Host.runUntil(1) { false }
        assertFalse(dialog.isShowing)

        // Turns the pop-up off in the backend; a fresh main screen must then add no fragment with
        // that tag.
        backend.setPopUp(false, "")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.runUntil(3) { false }
        assertNull(again.supportFragmentManager.findFragmentByTag("blur_sample"))
    }

    @Test fun aShakeOpensNothingForAGuest() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.runUntil(2) { false }
        shake()
        // For a guest the shake starts nothing, so nextStarted() stays null.
        assertNull(Host.nextStarted())
    }

    @Test fun aShakeOpensThePurchaseCodesOncePerVisitForAMember() {
        Host.signIn(backend, "9841000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.runUntil(2) { false }
        shake()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)
        // 2,000,000,000 ns moves the clock 2 s past the last reading before the next shake.
        clock += 2_000_000_000L
        shake()
        // A second shake in the same visit starts nothing, even 2 s later.
        assertNull(Host.nextStarted())
        // Pausing and resuming starts a new visit, so the next shake opens the codes again.
        controller.pause().resume()
        clock += 2_000_000_000L
        shake()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)

        // The toolbar QR icon opens the same screen without any shake.
        controller.get().findViewById<View>(R.id.imvQrCodeScan).performClick()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)

        // back on the screen, then it is closed for good: a shake reaches it no more
        controller.pause().resume().pause().stop().destroy()
        clock += 2_000_000_000L
        shake()
        assertNull(Host.nextStarted())
    }
}
