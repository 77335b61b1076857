/*
 * Screen where the user enters the code sent to the stored phone number, asks for it to be resent,
 * or closes the screen. Click handling checks the network and then calls the presenter, while the
 * pin view's text watcher keeps loginCode current, so validation and login always read the latest
 * input. When login succeeds, the presenter calls saveCode and then navigateToHome on this
 * activity, which stores the code and replaces the whole task with the main screen.
 */
package com.elnezo.crm.feature.verifyNumber

import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_verify_number.*

class VerifyNumberActivity : BaseActivity<VerifyNumberView, VerifyNumberPresenter>(), View.OnClickListener, VerifyNumberView, TextWatcher {

    // Filled from preferences in onCreate and sent unchanged each time the user asks for a resend.
    var phoneNumber = ""
    // Mirrors the pin view's full text through afterTextChanged, and stays empty until the user
    // types.
    var loginCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_number)
        initListener()
        setLinkSendNo()
    }

    override fun onClick(v: View?) {
        // Compares the clicked view against the synthetic view references, so a view not listed
        // here is ignored.
        when (v) {
            imvCancelButton -> {
                finish()
            }

            txvResend -> {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The presenter shows the server's message in a dialog. Device info is built
                    // from the location stored in preferences.
                    presenter.sendUserPhoneNo(phoneNumber, GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation((this))), this))
                } else DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
            }

            btnVerifyCode -> {
                if (codeValidation()) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // The user id and deep link token come from AuthPreference. The phone
                        // number is read from preferences again, which is the same source that
                        // fills phoneNumber.
                        presenter.doLogin(AuthPreference.getUserId(this), AuthPreference.getDeepLinkToken(this), PreferenceUtils.getPhoneNo(this), loginCode, GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation((this))), this))
                    } else DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                }
            }
        }
    }

    override fun createPresenter(): VerifyNumberPresenter = VerifyNumberPresenter()

    private fun setLinkSendNo() {
        phoneNumber = PreferenceUtils.getPhoneNo(this)
        txtPhoneNumber?.text = phoneNumber
    }

    private fun setImageHeightWidth() {
        GlobalUtils.setImageHeight(this, imvBottomImage, 0.54)
    }

    private fun initListener() {
        imvCancelButton?.setOnClickListener(this)
        txvResend?.setOnClickListener(this)
        pinViewCode?.addTextChangedListener(this)
        btnVerifyCode?.setOnClickListener(this)
    }

    // Rejects an empty code with a prompt and any code shorter than 6 characters with an error.
    // For example, "12345" fails, while "123456" and longer codes pass. Both messages appear as
    // snackbars anchored to the pin view.
    private fun codeValidation(): Boolean {
        if (loginCode.isEmpty()) {
            Snackbar.make(pinViewCode, R.string.emptyVerifyCodePromt, Snackbar.LENGTH_LONG).show()
            return false
        } else if (loginCode.length < 6) {
            Snackbar.make(pinViewCode, R.string.errorVerifyCode, Snackbar.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun navigateToHome() {
        // Clears every activity in the stack, so pressing back cannot return to the verify screen
        // after login.
        Router.navigateWithClearingAllActivities(this, MainActivity::class, true)
    }

    override fun saveCode(code: String) {
        // Called by the presenter only after a successful login. It stores the code that was used.
        PreferenceUtils.setLinkCode(this, code)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Copies the whole current text on each change, so deletions and pasted codes are tracked
        // as well.
        loginCode = s.toString()
    }

}
