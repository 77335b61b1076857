/*
 * Checks that the codes drawn on screen can be read back. Each ImageView's bitmap is decoded with
 * ZXing and compared with backend data. One test reads the user's own QR from the More tab and
 * signs in with it. Another reads the purchase codes screen, built from the profile's card numbers
 * once the stored list is cleared. A third opens that screen for a customer whose profile has no
 * card list and requires an empty list with no stray Rx errors. The screens opened from More are
 * found among the started intents by their class name.
 */
package com.elnezo.crm.feature.generateQrcode

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.backendWith
import com.elnezo.crm.feature.generateQrBarShake.GenerateQrAndBarCodeWhenShake
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.notification.logIn
import com.elnezo.crm.feature.notification.mainIntent
import com.elnezo.crm.feature.shared.AuthPreference
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** My QR code (More → Generate QR code) and the purchase codes screen, each code read back as a till would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class QrCodesTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    /**
     * Pulls started intents until one targets the given activity and skips any others. The
     * sequence ends when nextStarted returns null, and first then throws.
     */
    private fun started(screen: Class<*>) = generateSequence { Host.nextStarted() }.first { it.component?.className == screen.name }

    /**
     * Copies the bitmap's ARGB pixels into a row-major array of width times height, binarizes it,
     * and lets MultiFormatReader detect the format. The same call therefore reads both a QR code
     * and a Code 128.
     */
    private fun read(image: ImageView): Pair<BarcodeFormat, String> {
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        return result.barcodeFormat to result.text
    }

    private fun moreTab(): MainActivity {
        val main = Host.launch<MainActivity>(mainIntent())
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        // A condition that never holds makes runUntil wait out its whole bound, giving the tab
        // time to settle.
        Host.runUntil(1) { false }
        return main
    }

    @Test fun myQrCodeFromMoreDecodesToTheBackendsUserIdAndToken() {
        Host.signIn(backend, "9841000001")
        // moreFragment.view is the tab fragment's root; !! fails if the fragment has no view yet.
        moreTab().moreFragment.view!!.findViewById<View>(R.id.rllGenerateQrCode).performClick()
        val screen = Host.launch<QrCodeGeneratorActivity>(started(QrCodeGeneratorActivity::class.java))
        val image = screen.findViewById<ImageView>(R.id.imvQrCode)
        assertTrue(Host.runUntil { image.drawable is BitmapDrawable })
        val (format, text) = read(image)
        assertEquals(BarcodeFormat.QR_CODE, format)
        // The decoded text is the user id and the token joined by a single slash.
        val (userId, token) = text.split("/")
        assertEquals(backend.userIdForPhone("9841000001"), userId)
        // The value is the backend's own sign-in token for this user: it signs in once.
        assertEquals(userId, logIn(userId, token)?.loggedInUserId)
        assertEquals(null, logIn(userId, token))
    }

    @Test fun purchaseCodesShowAQrAndABarCodeForEachCardNumberFromTheProfileWhenNoneIsStored() {
        Host.signIn(backend, "9851000002")
        // Clearing the stored card numbers leaves the screen to take them from the profile; the
        // last assert checks that it then stored what it found.
        AuthPreference.setLpCardNumber(RuntimeEnvironment.getApplication(), emptyList())
        val main = moreTab()
        main.moreFragment.view!!.findViewById<View>(R.id.imvQrCodeScan).performClick()
        val screen = Host.launch<GenerateQrAndBarCodeWhenShake>(started(GenerateQrAndBarCodeWhenShake::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rcvBarCodeQrCodeForShake)
        // Two card numbers give four rows, one QR code and one bar code for each card.
        assertTrue(Host.runUntil { list.adapter!!.itemCount == 4 })
        // The cast lets every position be created and bound into a fresh holder, instead of
        // reading only the rows the list happened to lay out.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val codes = (0 until 4).map {
            val row = adapter.createViewHolder(list, adapter.getItemViewType(it)).also { holder -> adapter.bindViewHolder(holder, it) }.itemView
            // The card number printed in each row must equal the text its code decodes to.
            assertEquals(row.findViewById<TextView>(R.id.txvLpCardNo).text.toString(), read(row.findViewById(R.id.imvQrCode)).second)
            read(row.findViewById(R.id.imvQrCode))
        }
        // sortedBy is stable, so sorting by text groups each card's pair and keeps the adapter's
        // QR-then-Code 128 order within it.
        assertEquals(listOf(BarcodeFormat.QR_CODE to "7001000100028", BarcodeFormat.CODE_128 to "7001000100028",
            BarcodeFormat.QR_CODE to "7001000100035", BarcodeFormat.CODE_128 to "7001000100035"), codes.sortedBy { it.second })
        // Compared as a set, so the order in which the screen stored the numbers does not matter.
        assertEquals(setOf("7001000100028", "7001000100035"), AuthPreference.getUserLpCard(screen))
    }

    @Test fun purchaseCodesOfACustomerWithoutACardListShowAnEmptyList() {
        // an error no consumer takes would end the app on a phone
        val errors = mutableListOf<Throwable>()
        // Errors reaching RxJava's global handler are collected so the test can require that none
        // occurred.
        RxJavaPlugins.setErrorHandler { errors += it }
        // The rule's backend is stopped and replaced by one whose second user lacks lpcardNo; the
        // replacement is stopped in finally.
        host.backend.stop()
        val backend = backendWith("users.json") { it["users"].asJsonArray[1].asJsonObject.remove("lpcardNo") }
        try {
            Host.signIn(backend, "9851000002")
            moreTab().moreFragment.view!!.findViewById<View>(R.id.imvQrCodeScan).performClick()
            val screen = Host.launch<GenerateQrAndBarCodeWhenShake>(started(GenerateQrAndBarCodeWhenShake::class.java))
            // Waits until the backend has seen two profile requests, then lets the screen settle
            // before checking that the list is empty.
            assertTrue(Host.runUntil { backend.requests().count { it.contains("user/profile") } == 2 })
            Host.runUntil(1) { false }
            assertEquals(0, screen.findViewById<RecyclerView>(R.id.rcvBarCodeQrCodeForShake).adapter!!.itemCount)
        } finally {
            backend.stop()
            // Restores RxJava's default error handling so later tests are not affected.
            RxJavaPlugins.reset()
        }
        assertEquals(emptyList<Throwable>(), errors)
    }
}
