/*
 * Tests phone-code sign-in on AuthActivity and VerifyNumberActivity by driving the real screens.
 * Each test sets texts and clicks buttons by view id, then polls with Host.runUntil, which runs
 * the main looper so network answers from other threads can land. Results are read from
 * AuthPreference, from what the backend recorded (requests, codes, SMS texts) and from the app's
 * alert dialog through dialogText. When the app starts another activity, the test takes its intent
 * from Host.nextStarted and creates that activity itself with Host.launch.
 */
package com.elnezo.crm.feature.auth

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.more.MoreFragmentTest.Companion.moreTexts
import com.elnezo.crm.feature.splash.SplashActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.verifyNumber.VerifyNumberActivity
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Phone-code sign-in on AuthActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    /**
     * JUnit only finds a Kotlin property rule through its getter, so the annotation goes on the
     * getter; HostRule starts and stops a fresh backend for each test.
     */
    @get:Rule val host = HostRule()
    /**
     * This is a getter rather than a stored value because backend is lateinit and is only assigned
     * in HostRule.before, which runs after the test class is built.
     */
    private val backend get() = host.backend
    private val app get() = RuntimeEnvironment.getApplication()

    private fun auth(): AuthActivity = Host.launch(Intent(app, AuthActivity::class.java))

    /**
     * This only starts the request and does not wait, so callers poll for the result.
     */
    private fun AuthActivity.requestCode(phone: String) {
        findViewById<EditText>(R.id.edtPhoneNo).setText(phone)
        findViewById<View>(R.id.btnRequestCode).performClick()
    }

    /** Whether a snackbar on screen shows [text]; an earlier snackbar may still be on screen below the newest. */
    private fun Activity.snackbarShows(text: Int) = getString(text) in Host.visibleTexts(this)

    /**
     * The path runs from splash to guest MainActivity, then the More tab's log-in row to
     * AuthActivity, then back to a signed-in MainActivity.
     */
    @Test fun moreLogInRequestCodeAndVerifyOpensMainSignedInWithTheProfile() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        Host.runUntil { next = Host.nextStarted(); next != null }
        val guest = Host.launch<MainActivity>(next!!)
        guest.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        // A condition that is always false lets the looper run for the full second, so the More
        // tab is in place before its row is clicked.
        Host.runUntil(1) { false }
        guest.findViewById<View>(R.id.rllLogIn).performClick()
        val screen = Host.launch<AuthActivity>(Host.nextStarted()!!)

        screen.requestCode("9841000001")
        val verify = screen.findViewById<View>(R.id.rllBottomViewVerifyNumber)
        assertTrue(Host.runUntil { verify.isShown })
        assertEquals("9841000001", screen.findViewById<TextView>(R.id.txtPhoneNumber).text.toString())
        // lastCode is the code the backend sent to this number, so it is the right code.
        screen.findViewById<EditText>(R.id.pinViewCodeVerifyNumber).setText(backend.lastCode("9841000001"))
        screen.findViewById<View>(R.id.btnVerifyCode).performClick()
        // Intents for other activities are skipped, and next keeps the last intent seen.
        Host.runUntil { next = Host.nextStarted(); next?.component?.className == MainActivity::class.java.name }

        assertTrue(AuthPreference.getUserLoggedIn(app))
        val main = Host.launch<MainActivity>(next!!)
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        // The profile name appears only after the profile request answers, so this polls instead
        // of checking once.
        assertTrue(Host.runUntil { main.moreTexts().contains("Sita Sharma") })
        assertTrue(main.moreTexts().contains(main.getString(R.string.text_you_are_loging) + " 9841000001"))
    }

    /**
     * Covers an empty phone number, a maintenance answer, a short code, a wrong code, a resend and
     * then the already-have-code path.
     */
    @Test fun phoneChecksWrongCodeResendAndAlreadyHaveCode() {
        val screen = auth()
        screen.requestCode("")
        assertTrue(Host.runUntil(2) { screen.snackbarShows(R.string.emptyPhonePrompt) })
        // With an empty phone number, no register request must reach the backend.
        assertEquals(0, backend.requests().count { it.endsWith("/auth/register") })
        // In maintenance mode the backend's detail text must appear in the dialog. Maintenance is
        // turned off again before the next request.
        backend.maintenance = true
        screen.requestCode("9851000002")
        assertTrue(Host.runUntil { dialogText() == backend.maintenanceDetail })
        backend.maintenance = false

        screen.requestCode("9851000002")
        assertTrue(Host.runUntil { screen.findViewById<View>(R.id.rllBottomViewVerifyNumber).isShown })
        val first = backend.lastCode("9851000002")!!
        // The wrong code is chosen so it always differs from the real one: if the real code is
        // 000000 the test uses 111111, otherwise 000000.
        val wrong = if (first == "000000") "111111" else "000000"
        // A three-character code must get the errorVerifyCode snackbar.
        screen.findViewById<EditText>(R.id.pinViewCodeVerifyNumber).setText("123")
        screen.findViewById<View>(R.id.btnVerifyCode).performClick()
        assertTrue(Host.runUntil(2) { screen.snackbarShows(R.string.errorVerifyCode) })
        screen.findViewById<EditText>(R.id.pinViewCodeVerifyNumber).setText(wrong)
        screen.findViewById<View>(R.id.btnVerifyCode).performClick()
        // A six-digit wrong code gets the backend's message in the dialog, and the user stays
        // signed out.
        assertTrue(Host.runUntil { dialogText() == "The code is wrong or has expired. Please request a new one." })
        assertFalse(AuthPreference.getUserLoggedIn(app))

        screen.findViewById<View>(R.id.txvResend).performClick()
        assertTrue(Host.runUntil { dialogText() == "We have sent a sign-in code to 9851000002." })
        // The resend makes two SMS texts for this number.
        assertEquals(2, backend.smsTexts("9851000002").size)
        repeat(2) { screen.findViewById<View>(R.id.imvCancelButton).performClick() }
        assertTrue(screen.isFinishing)

        // A new screen signs in through the already-have-code form with the code from the resend.
        val other = auth()
        other.findViewById<View>(R.id.txvClickHere).performClick()
        assertTrue(other.findViewById<View>(R.id.rllBottomViewAlreadyHaveCode).isShown)
        other.findViewById<EditText>(R.id.edtPhoneNoAlreadyHaveCode).setText("9851000002")
        other.findViewById<EditText>(R.id.pnViewAlreadyHaveCode).setText(backend.lastCode("9851000002"))
        other.findViewById<View>(R.id.btnAlreadyHaveCode).performClick()
        assertTrue(Host.runUntil { AuthPreference.getUserLoggedIn(app) })
        assertEquals(backend.userIdForPhone("9851000002"), AuthPreference.getLoggedInUserId(app))
    }

    @Test fun closingTheVerifyScreenBeforeTheAnswerLeavesTheUserSignedOut() {
        // VerifyNumberActivity gets its number from the stored phone number, which its resend
        // dialog then shows.
        PreferenceUtils.setPhoneNo(app, "9841000001")
        val verify = Robolectric.buildActivity(VerifyNumberActivity::class.java).setup()
        verify.get().findViewById<View>(R.id.txvResend).performClick()
        assertTrue(Host.runUntil { dialogText() == "We have sent a sign-in code to 9841000001." })
        verify.get().findViewById<EditText>(R.id.pinViewCode).setText(backend.lastCode("9841000001"))
        verify.get().findViewById<View>(R.id.btnVerifyCode).performClick()
        // The screen is cancelled and destroyed right after the verify click, before the looper
        // can deliver the answer.
        verify.get().findViewById<View>(R.id.imvCancelButton).performClick()
        verify.pause().stop().destroy()
        // Three seconds give a late answer time to arrive. The test then expects no sign-in and no
        // new activity.
        Host.runUntil(3) { false }
        assertFalse(AuthPreference.getUserLoggedIn(app))
        assertNull(Host.nextStarted())
    }

    @Test fun smsConsentFillsInTheCodeAndSignsIn() {
        val screen = auth()
        screen.requestCode("9841000001")
        assertTrue(Host.runUntil { screen.findViewById<View>(R.id.rllBottomViewVerifyNumber).isShown })

        // Play services: the SMS arrived; the broadcast carries the consent prompt, which returns the message.
        // Android hands a receiver that an activity registered that activity as its context (Robolectric's
        // broadcast would hand its ContextImpl), so the broadcast goes to the registered receiver that way.
        val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
        // single throws unless exactly one registered receiver handles SMS_RETRIEVED_ACTION.
        val receiver = shadowOf(app).registeredReceivers.single { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) }
        receiver.broadcastReceiver.onReceive(screen, Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        // One second lets the receiver start the consent prompt for result.
        Host.runUntil(1) { false }
        val prompt = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1020, prompt.requestCode)
        // The result carries the full SMS text, and the screen must take the code out of it into
        // the pin field.
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, backend.lastSmsText("9841000001")))

        assertEquals(backend.lastCode("9841000001"), screen.findViewById<EditText>(R.id.pinViewCodeVerifyNumber).text.toString())
        assertTrue(Host.runUntil { AuthPreference.getUserLoggedIn(app) })
    }

    /**
     * These helpers sit in the companion so other test classes can use them.
     */
    companion object {
        /** The text of the app's message dialog on screen, if any. */
        fun dialogText(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(R.id.txvAlertDialog)?.text?.toString()

        /**
         * Unlike dialogText, this does not check whether the latest dialog is still showing.
         */
        fun tapDialogOk() = ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnAlertOk).performClick()
    }
}
