package com.elnezo.crm.feature.scanQrCodeToLogin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.elnezo.crm.R
import com.elnezo.crm.utils.constant.Constants
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * Scans the login QR code that a signed-in phone shows under My QR code. The camera hands each
 * preview frame to decodeFrame; the first frame holding a QR code ends the screen with RESULT_OK
 * and the code's text ("userId/token") in the "result" extra, which MainActivity reads for request
 * 1002. Back ends it with RESULT_CANCELED.
 */
class ScanQrCodeToLoginActivity : AppCompatActivity() {

    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf<DecodeHintType, Any>(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.TRY_HARDER to true
            )
        )
    }
    private var isResultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code_to_login)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
    }

    /**
     * A camera preview frame: its luminance plane (the first width × height bytes of an NV21
     * frame). Returns true when it held a QR code and the screen is closing with its text.
     */
    fun decodeFrame(luminance: ByteArray, width: Int, height: Int): Boolean =
        decode(PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))

    /**
     * A frame as a bitmap. Returns true when it held a QR code and the screen is closing with its
     * text.
     */
    fun decodeFrame(bitmap: Bitmap): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    // Frames that come in after a code was found are ignored.
    private fun decode(source: LuminanceSource): Boolean {
        if (isResultSent) return false
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // No readable QR code in this frame; the next one is tried.
            return false
        } finally {
            reader.reset()
        }
        isResultSent = true
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.QR_CODE_RESULT, text))
        finish()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
