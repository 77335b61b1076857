/*
 * Turns a string from the presenter into a QR code bitmap and shows it. onCreate sets up the
 * toolbar and the retry click. callGenerateQrCodeApi then either asks QrCodeGeneratorPresenter for
 * a code, passing device info, or shows the no-internet layout when offline. The presenter replies
 * through the QrCodeGenerateView callbacks, and tapping retry runs the same check again.
 * Page-visit open and close events are logged in onCreate and onDetachedFromWindow.
 */
package com.elnezo.crm.feature.generateQrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.android.synthetic.main.activity_generate_code.*

class QrCodeGeneratorActivity : BaseActivity<QrCodeGenerateView, QrCodeGeneratorPresenter>(), QrCodeGenerateView,
    View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_code)
        initToolbar()
        setUp()
        // Runs after setUp so the retry listener is already attached if the request lands in the
        // offline branch.
        callGenerateQrCodeApi()
        GlobalUtils.setStatusBarColorWhite(this)
        GlobalUtils.saveLogEvents(this, "open", "pageVisit", "My QR Code")

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the open event logged in onCreate.
        GlobalUtils.saveLogEvents(this,"close","pageVisit","My QR Code");
    }

    private fun setUp() {
        rllTryAgain?.setOnClickListener(this)
    }

    override fun createPresenter() = QrCodeGeneratorPresenter()

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun logoutUser(msg: Int) {
        // The user is signed out and every activity is cleared only when the dialog listener
        // fires, so the message is shown first.
        DialogUtil.showMessageDialogWithListener(this, getString(msg))
        {
            // send User to Home
            AuthPreference.terminateUser(this)
            Router.navigateWithClearingAllActivities(
                this,
                MainActivity::class, isLogin = true
            )
        }
    }

    override fun terminateActivity(msg: String) {
        // Closing waits for the dialog listener, so the message can be read first.
        DialogUtil.showMessageDialogWithListener(this, msg)
        {
            finish()
        }
    }

    override fun setPhoneNo(phone: String) {
        PreferenceUtils.setPhoneNo(this, phone)
    }

    override fun showNoInternetLayout() {
        viewVisible(rllNoInternet)
    }


    private fun initToolbar() {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        toolBar?.title = resources?.getString(R.string.text_qr_code)
    }

    override fun generateQrCode(contents: String) {
        // Hides the no-internet layout first, since a successful response may follow a retry from
        // that layout.
        viewGone(rllNoInternet)
        val writer = QRCodeWriter()
        try {
            // Encodes to a 712 by 712 bit matrix, and the bitmap size is then read from the
            // matrix.
            val bitMatrix = writer.encode(contents, BarcodeFormat.QR_CODE, 712, 712)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Each set module becomes a black pixel and every other one becomes white;
                    // RGB_565 has no alpha, so the image is opaque.
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            // The caption and image change only when encoding succeeds, because a WriterException
            // leaves both as they were and only prints the trace.
            txvScan?.text = getString(R.string.text_scan_qr_code_to_login_text)
            imvQrCode.setImageBitmap(bmp)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    private fun callGenerateQrCodeApi() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Device info built from the stored location goes to the presenter, which shows
            // loading and answers through generateQrCode or an error callback.
            presenter.generateQrCode(GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
        } else {
            viewVisible(rllNoInternet)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            rllTryAgain -> {
                callGenerateQrCodeApi()
            }
        }
    }
}
