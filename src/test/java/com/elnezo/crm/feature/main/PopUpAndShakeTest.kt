package com.elnezo.crm.feature.main

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.blurDialog.PopUpDialogFragment
import com.elnezo.crm.feature.generateQrBarShake.GenerateQrAndBarCodeWhenShake
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.Login
import com.google.gson.Gson
import org.junit.After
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
import stub.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

/** The main screen's promo pop-up and the shake (and toolbar QR icon) that opens the purchase codes. */
@RunWith(RobolectricTestRunner::class)
class PopUpAndShakeTest {
    private lateinit var backend: Backend
    private val app get() = RuntimeEnvironment.getApplication()
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var clock = 1_000_000_000L

    @Before fun setUp() {
        backend = Host.startBackend()
        Host.setUpProviders()
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    @After fun tearDown() = backend.stop()

    /** The session a sign-in hands the app: a token from the backend, kept as the app keeps it. */
    private fun signIn(phone: String) {
        val id = backend.userIdForPhone(phone)
        val http = URL("${backend.baseUrl()}/api/v1/auth/token").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("""{"data":{"userId":"$id","token":"${backend.issueSignInToken(id)}"}}""".toByteArray()) }
        AuthPreference.saveUserLoggedIn(app, Gson().fromJson(http.inputStream.reader().readText(), Login::class.java))
    }

    /** A shake as the accelerometer reports it: three readings well past the threshold, 100 ms apart. */
    private fun shake() = repeat(3) {
        if (it == 0) while (Host.nextStarted() != null) Unit
        clock += 100_000_000L
        val event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(25f, 20f, 9.8f)).setTimestamp(clock).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
    }

    @Test fun showsThePopUpWithItsImageAndClosingDismissesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Host.runUntil { main.supportFragmentManager.findFragmentByTag("blur_sample") != null })
        val popUp = main.supportFragmentManager.findFragmentByTag("blur_sample") as PopUpDialogFragment
        Host.runUntil(1) { false }
        val dialog = popUp.dialog!!
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.imvPopUp).isShown)
        dialog.findViewById<View>(R.id.rllClearDialog).performClick()
        Host.runUntil(1) { false }
        assertFalse(dialog.isShowing)

        backend.setPopUp(false, "")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.runUntil(3) { false }
        assertNull(again.supportFragmentManager.findFragmentByTag("blur_sample"))
    }

    @Test fun aShakeOpensNothingForAGuest() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.runUntil(2) { false }
        shake()
        assertNull(Host.nextStarted())
    }

    @Test fun aShakeOpensThePurchaseCodesOncePerVisitForAMember() {
        signIn("9841000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.runUntil(2) { false }
        shake()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)
        clock += 2_000_000_000L
        shake()
        assertNull(Host.nextStarted())
        controller.pause().resume()
        clock += 2_000_000_000L
        shake()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)

        controller.get().findViewById<View>(R.id.imvQrCodeScan).performClick()
        assertEquals(GenerateQrAndBarCodeWhenShake::class.java.name, Host.nextStarted()?.component?.className)
    }
}
