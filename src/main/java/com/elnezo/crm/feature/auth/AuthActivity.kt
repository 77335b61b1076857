/*
 * Runs a phone-number login screen with three panels: phone entry, code verification and an
 * "already have a code" path, which are swapped by visibility plus a slide-in animation. Clicks
 * and keyboard Done actions lead to the same call* methods, which validate input, check the
 * network and then hand off to AuthPresenter. The presenter answers through AuthView callbacks
 * such as setPhoneNo, navigateToVerify and navigateToHome. Text watchers copy each code into
 * loginCode or alreadyHaveCode, and validation reads those fields rather than the views. Each
 * phone submission starts an SMS user-consent request, and a message returned through
 * onActivityResult fills the pin view and submits it.
 */
package com.elnezo.crm.feature.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.broadcastReceiver.SmsVerificationReceiver
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PinView
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.snackbar.Snackbar

class AuthActivity() : BaseActivity<AuthView, AuthPresenter>(), AuthView, View.OnClickListener,
    TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * Set in initBroadCast, then unregistered and nulled in finish; null means nothing is
     * registered.
     */
    var smsVerificationReceiver: SmsVerificationReceiver? = null
    /**
     * Filled only by setLinkSendNo when the verify panel opens, so it stays empty until then.
     */
    private var phoneNumber = ""
    /**
     * Copy of the verification pin view's text kept by afterTextChanged; codeValidation and
     * callVerifyApi read this, not the view.
     */
    private var loginCode = ""
    /**
     * Copy of the already-have-code pin view's text, updated by the anonymous watcher in
     * initListener.
     */
    var alreadyHaveCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Focus starts on the phone field, which belongs to the first panel shown.
        GlobalUtils.showSoftKeyBoard(findViewById(R.id.edtPhoneNo),
            this)
        initListener()
        initBroadCast()
        // Paired with the "close" event logged in onDetachedFromWindow.
        GlobalUtils.saveLogEvents(this, "open", getString(R.string.text_log_in), "pageVisit")
    }

    public override fun createPresenter(): AuthPresenter {
        return AuthPresenter(this)
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked view by identity against a fresh findViewById lookup,
        // and the first branch that matches wins.
        when (view) {
            findViewById<Button>(R.id.btnRequestCode) -> callPhoneRegistrationApi()
            findViewById<ImageView>(R.id.imvCancelButton) -> finish()
            findViewById<TextView>(R.id.txvResend) -> {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Resends to phoneNumber, the number captured when the verify panel opened,
                    // not to whatever is in the phone field now.
                    presenter.sendUserPhoneNoOnResend(phoneNumber,
                        GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)),
                            this))
                } else {
                    DialogUtil.showMessageDialog(this,
                        getString(R.string.text_no_Internet))
                }
            }
            findViewById<Button>(R.id.btnVerifyCode) -> callVerifyApi()
            findViewById<TextView>(R.id.txvClickHere) -> {
                showAlreadyHaveCodeView()
            }
            findViewById<Button>(R.id.btnAlreadyHaveCode) -> {
                callCodeAlreadyExistApi()
            }
        }
    }

    private fun callCodeAlreadyExistApi() {
        if (validateAlreadyHaveCodeField()) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                val userId = AuthPreference.getUserId(this)
                val token = AuthPreference.getDeepLinkToken(this)
                // Unlike callVerifyApi, the number comes from this panel's own field rather than
                // from preferences.
                presenter.doLogin(userId,
                    token,
                    findViewById<EditText>(R.id.edtPhoneNoAlreadyHaveCode).text.toString(),
                    alreadyHaveCode,
                    GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            } else {
                DialogUtil.showMessageDialog(this,
                    getString(R.string.text_no_Internet))
            }

        }

    }

    private fun validateAlreadyHaveCodeField(): Boolean {
        // Checks run in order and stop at the first failure: phone, then an empty code, then a
        // short one; with the phone filled and code "123", the errorVerifyCode snackbar appears.
        when {
            findViewById<EditText>(R.id.edtPhoneNoAlreadyHaveCode).text.isEmpty() -> {
                DialogUtil.showMessageDialog(this,
                    getString(R.string.text_phone_is_required))
                return false
            }
            alreadyHaveCode.isEmpty() -> {
                Snackbar.make(findViewById(R.id.pnViewAlreadyHaveCode),
                    R.string.emptyVerifyCodePromt,
                    Snackbar.LENGTH_LONG).show()
                return false
            }
            alreadyHaveCode.length < 6 -> {
                Snackbar.make(findViewById(R.id.pnViewAlreadyHaveCode),
                    R.string.errorVerifyCode,
                    Snackbar.LENGTH_LONG).show()
                return false
            }
        }
        return true

    }


    override fun setPhoneNo(phone: String) {
        PreferenceUtils.setPhoneNo(this, phone)
    }

    override fun navigateToVerify() {
        initVerifyAnimation()
    }


    /**
     * Only pinViewCodeVerifyNumber registers this activity as its watcher, so this always holds
     * that view's text.
     */
    override fun afterTextChanged(editText: Editable?) {
        loginCode = editText.toString()
    }

    override fun navigateToHome() {
        Router.navigateWithClearingAllActivities(this, MainActivity::class, false)
    }

    override fun saveCode(code: String) {
        PreferenceUtils.setLinkCode(this, code)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result of the SMS user consent prompt
        if (requestCode == Constants.SMS_CONSENT_REQUEST &&
            resultCode == Activity.RESULT_OK && data != null) {
            val message =
                data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            // parseMessage may call callVerifyApi directly, so a consented SMS is submitted
            // without a tap.
            parseMessage(message)
        }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Returning true marks the Done action as handled; any other action or view falls through
        // to false, which leaves the editor's default handling in place.
        when (view) {
            findViewById<EditText>(R.id.edtPhoneNo) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GlobalUtils.hideKeyboard(this, findViewById(R.id.edtPhoneNo))
                    callPhoneRegistrationApi()
                    return true
                }
            }
            findViewById<PinView>(R.id.pinViewCodeVerifyNumber) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GlobalUtils.hideKeyboard(this, findViewById(R.id.pinViewCodeVerifyNumber))
                    callVerifyApi()
                    return true

                }
            }
            findViewById<PinView>(R.id.pnViewAlreadyHaveCode) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GlobalUtils.hideKeyboard(this, findViewById(R.id.pnViewAlreadyHaveCode))
                    callCodeAlreadyExistApi()
                    return true
                }
            }
        }
        return false
    }

    // Pulls the code that follows the marker text out of the received SMS and submits it
    private fun parseMessage(message: String?) {
        message?.substringAfter("use this passcode")?.let {
            if (it.isNotEmpty()) {
                // Setting the text fires afterTextChanged, which updates loginCode before
                // callVerifyApi reads it; without that watcher, validation would see the old
                // value.
                findViewById<PinView>(R.id.pinViewCodeVerifyNumber)?.setText(it.trim())
                callVerifyApi()
            }
        }
    }

    /**
     * The activity itself is the click, editor and text listener; the already-have-code pin view
     * gets its own watcher so its text lands in alreadyHaveCode and not in loginCode.
     */
    private fun initListener() {
        findViewById<Button>(R.id.btnRequestCode)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imvCancelButton)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvResend)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvClickHere)?.setOnClickListener(this)
        findViewById<PinView>(R.id.pinViewCodeVerifyNumber)?.addTextChangedListener(this)
        findViewById<Button>(R.id.btnVerifyCode)?.setOnClickListener(this)
        findViewById<Button>(R.id.btnAlreadyHaveCode)?.setOnClickListener(this)
        findViewById<PinView>(R.id.pinViewCodeVerifyNumber)?.setOnEditorActionListener(this)
        findViewById<EditText>(R.id.edtPhoneNo)?.setOnEditorActionListener(this)
        findViewById<PinView>(R.id.pnViewAlreadyHaveCode)?.setOnEditorActionListener(this)
        findViewById<PinView>(R.id.pnViewAlreadyHaveCode)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editText: Editable?) {
                alreadyHaveCode = editText.toString()
            }
        })
    }

    private fun callPhoneRegistrationApi() {
        if (validateField()) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // A null sender accepts a consent SMS from any number; it is started before the
                // request goes out so that listening is already active when the reply arrives.
                SmsRetriever.getClient(this).startSmsUserConsent(null)
                presenter.sendUserPhoneNo(
                    findViewById<EditText>(R.id.edtPhoneNo).text.toString().trim(),
                    GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)),
                        this))
            } else {
                DialogUtil.showMessageDialog(this,
                    getString(R.string.text_no_Internet))
            }
        } else {
            // showErrorMsg only reacts to an empty phone field, the one case validateField
            // rejects.
            showErrorMsg()
        }

    }

    private fun showErrorMsg() {
        findViewById<EditText>(R.id.edtPhoneNo)?.let {
            if (it.text.toString().isEmpty()) {
                Snackbar.make(it,
                    R.string.emptyPhonePrompt, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun validateField(): Boolean {
        return (!findViewById<EditText>(R.id.edtPhoneNo).text.isNullOrEmpty())
    }

    private fun codeValidation(): Boolean {

        // Empty and short codes get different messages, and six or more characters pass: "12345"
        // fails and "123456" passes.
        when {
            loginCode.isEmpty() -> {
                Snackbar.make(findViewById(R.id.pinViewCodeVerifyNumber),
                    R.string.emptyVerifyCodePromt,
                    Snackbar.LENGTH_LONG).show()
                return false
            }
            loginCode.length < 6 -> {
                Snackbar.make(findViewById(R.id.pinViewCodeVerifyNumber),
                    R.string.errorVerifyCode,
                    Snackbar.LENGTH_LONG).show()
                return false
            }
            else -> return true
        }
    }

    private fun initVerifyAnimation() {
        GlobalUtils.hideKeyboard(this, findViewById(R.id.edtPhoneNo))
        // Runs before the panel is shown so that phoneNumber and the displayed number match what
        // setPhoneNo stored.
        setLinkSendNo()
        // Hiding the phone panel and showing the verify panel switches screens within this
        // activity.
        findViewById<RelativeLayout>(R.id.rllAuthBottomView)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.rllBottomViewVerifyNumber)?.visibility = View.VISIBLE
        GlobalUtils.showSoftKeyBoard(findViewById(R.id.pinViewCodeVerifyNumber), this)
        val animation = AnimationUtils.loadAnimation(this, R.anim.translate_in_x_axis)
        findViewById<LinearLayout>(R.id.rllBottomViewVerifyNumber)?.startAnimation(animation)
    }

    private fun showAlreadyHaveCodeView() {
        findViewById<RelativeLayout>(R.id.rllAuthBottomView)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.rllBottomViewAlreadyHaveCode)?.visibility = View.VISIBLE
        GlobalUtils.showSoftKeyBoard(findViewById(R.id.edtPhoneNoAlreadyHaveCode), this)
        // Both secondary panels use the same slide-in animation.
        val animation = AnimationUtils.loadAnimation(this, R.anim.translate_in_x_axis)
        findViewById<LinearLayout>(R.id.rllBottomViewAlreadyHaveCode)?.startAnimation(animation)
    }

    private fun setLinkSendNo() {
        // Reads back the number stored through setPhoneNo; a later resend uses this value.
        phoneNumber = PreferenceUtils.getPhoneNo(this)
        findViewById<TextView>(R.id.txtPhoneNumber)?.text = phoneNumber
    }

    private fun initBroadCast() {
        smsVerificationReceiver = SmsVerificationReceiver()
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Undone in finish, which also clears the field.
        this.registerReceiver(smsVerificationReceiver, intentFilter)
    }

    private fun callVerifyApi() {
        if (codeValidation()) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                val userId = AuthPreference.getUserId(this)
                val token = AuthPreference.getDeepLinkToken(this)
                // The number comes from preferences saved through setPhoneNo, not from the phone
                // field.
                val mobileNo = PreferenceUtils.getPhoneNo(this)
                // This is the same doLogin used by the already-have-code path; only the number
                // source and the code field differ.
                presenter.doLogin(userId,
                    token,
                    mobileNo,
                    loginCode,
                    GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            } else {
                DialogUtil.showMessageDialog(this,
                    getString(R.string.text_no_Internet))
            }
        }
    }

    override fun finish() {
        super.finish()
        // Unregisters the receiver registered in initBroadCast, once: every finish() path, including
        // the cancel button, goes through here, and finish() may be called again.
        smsVerificationReceiver?.let { unregisterReceiver(it) }
        smsVerificationReceiver = null

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Logged when the window detaches, pairing with the "open" event from onCreate.
        GlobalUtils.saveLogEvents(this, "close", getString(R.string.text_log_in), "pageVisit")
    }
}
