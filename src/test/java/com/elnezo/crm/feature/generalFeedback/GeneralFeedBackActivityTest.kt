/*
 * Exercises the feedback form in its two modes. Opened from the More tab, it validates message and
 * phone, takes a gallery photo and sends general feedback. Opened with feedBackType "billsync" for
 * a signed-in customer, it hides the phone row and requires a camera photo. Picker and camera
 * answers are delivered through Robolectric's receiveResult, and each submit is checked both in
 * what the backend stored and in the alert dialog's text. A shadow of ImageDecoder is registered
 * on the class so the chosen photo can be decoded for its preview.
 */
package com.elnezo.crm.feature.generalFeedback

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.dashboard.Customer
import com.elnezo.crm.feature.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.InputStream
import javax.imageio.ImageIO

/** General and "bill not synced" feedback with a photo, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeneralFeedBackActivityTest.FileImageDecoder::class])
class GeneralFeedBackActivityTest {
    @get:Rule val host = HostRule()
    /**
     * A getter, so each use sees the backend the rule currently holds.
     */
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    /** Host: Robolectric lacks SDK 35's file form of the decoder that the preview uses; this reads the file as a stream. */
    @Implements(value = ImageDecoder::class, isInAndroidSdk = false)
    class FileImageDecoder : ShadowImageDecoder() {
        // Replaces the file-descriptor form of nCreate with the shadow's stream form, called
        // through ReflectionHelpers. It is given a FileInputStream on the same descriptor, a fresh
        // 16384-byte array as read storage, and the original source.
        companion object {
            @JvmStatic @Implementation
            fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, src: ImageDecoder.Source): ImageDecoder =
                ReflectionHelpers.callStaticMethod(ShadowImageDecoder::class.java, "ImageDecoder_nCreateInputStream",
                    ClassParameter.from(InputStream::class.java, FileInputStream(fd)),
                    ClassParameter.from(ByteArray::class.java, ByteArray(16384)), ClassParameter.from(ImageDecoder.Source::class.java, src))
        }
    }

    /**
     * Camera and storage permissions are granted before each test, so the photo actions run as
     * they would once the customer has allowed them.
     */
    @Before fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Writes a real 64 by 48 RGB JPEG into the given file and returns that same file, so the form
     * gets an image it can decode for its preview.
     */
    private fun photo(file: File): File = file.also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    /**
     * Returns null both when no alert dialog exists and when the latest one is no longer showing,
     * so a closed dialog never counts as showing text.
     */
    private fun dialogText(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.txvAlertDialog)?.text?.toString()

    /**
     * The type of view is taken from the caller's type argument, as in view<EditText>.
     */
    private fun <T : View> GeneralFeedBackActivity.view(id: Int): T = findViewById(id)

    private fun GeneralFeedBackActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Presses OK on the most recent alert dialog; this throws if none has been created.
     */
    private fun ok() = ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnAlertOk).performClick()

    @Test fun generalFeedbackFromMoreChecksItsFieldsAndAGalleryPhotoCanBeRemoved() {
        val main = Host.launch<MainActivity>(Intent(app, MainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        Host.runUntil(2) { main.findViewById<View>(R.id.rllFeedBack)?.isShown == true }
        main.findViewById<View>(R.id.rllFeedBack).performClick()
        val form = Host.launch<GeneralFeedBackActivity>(Host.nextStarted()!!)

        // Submitting an empty form must show the message error before anything is sent.
        form.click(R.id.btnSubmitGeneral)
        assertTrue(form.view<View>(R.id.txvMessageError).isShown)
        form.view<EditText>(R.id.edtYourMessage).setText("Please stock oat milk at Lazimpat.")
        // Five digits, so the next submit must show the ten-digit phone message.
        form.view<EditText>(R.id.edtPhoneNo).setText("98410")
        form.click(R.id.btnSubmitGeneral)
        assertEquals(app.getString(R.string.text_phone_is_should_be_ten_digits), form.view<TextView>(R.id.txvPhoneError).text.toString())
        form.view<EditText>(R.id.edtPhoneNo).setText("9801234567")

        form.click(R.id.rllUploadImage)
        // Upload image starts a picker for a result; its request is read back so the answer can be
        // delivered to that same request.
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery answer carries the photo as a file URI in the result's data.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo(File(app.cacheDir, "picked.jpg")))))
        assertTrue(Host.runUntil { form.view<View>(R.id.fllSelectedImage).isShown })
        // Closing the preview hides it, which is why the stored record below has an empty image
        // array.
        form.click(R.id.imvClose)
        assertEquals(View.GONE, form.view<View>(R.id.fllSelectedImage).visibility)

        form.click(R.id.btnSubmitGeneral)
        // The success message is the dialog text, and the record checked is the last general
        // feedback the backend received.
        assertTrue(Host.runUntil { dialogText() == "Thank you. We have received your feedback." })
        val stored = backend.generalFeedback().last()
        assertEquals(listOf("general", "9801234567", "Please stock oat milk at Lazimpat."),
            listOf(stored["type"].asString, stored["customerPhone"].asString, stored["customerResponse"].asString))
        assertTrue(stored["customerResponseImage"].asJsonArray.isEmpty)
        // Dismissing the thank-you dialog must finish the form.
        ok()
        assertTrue(form.isFinishing)
    }

    @Test fun feedbackSentAsTheFormClosesIsStoredWithNoDialogLeftBehind() {
        val message = "The Lazimpat store had no baskets."
        // The block fills and submits the form that Customer.closedBeforeTheAnswer opens from this
        // intent. Afterwards the feedback must still be stored and no dialog may be showing.
        Customer.closedBeforeTheAnswer<GeneralFeedBackActivity>(backend, Intent(app, GeneralFeedBackActivity::class.java)) {
            it.view<EditText>(R.id.edtYourMessage).setText(message)
            it.view<EditText>(R.id.edtPhoneNo).setText("9801234567")
            it.click(R.id.btnSubmitGeneral)
        }
        assertTrue(Host.runUntil { backend.generalFeedback().any { it["customerResponse"].asString == message } })
        assertEquals(null, dialogText())
    }

    @Test fun aBillNotSyncedReportNeedsAPhotoTakenWithTheCamera() {
        Host.signIn(backend, "9841000001")
        // In billsync mode for a signed-in customer the phone row is hidden, and the phone sent is
        // the signed-in number.
        val form = Host.launch<GeneralFeedBackActivity>(Intent(app, GeneralFeedBackActivity::class.java).putExtra("feedBackType", "billsync"))
        assertEquals(View.GONE, form.view<View>(R.id.rllPhone).visibility)
        form.view<EditText>(R.id.edtRemarks).setText("Bill B101-009999 from yesterday is missing.")
        form.click(R.id.btnSubmitGeneral)
        // Without a photo this mode refuses to submit and asks for an image through the dialog.
        assertEquals(app.getString(R.string.text_select_image), dialogText())
        ok()

        // the camera writes into the file the app hands it and answers without data
        form.click(R.id.rllTakeImage)
        val capture = shadowOf(form).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The file is written under the DCIM folder of the app's external files, with the name the
        // form is expected to hand the camera, before the answer arrives; otherwise the preview
        // would find nothing there.
        photo(File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Image_Tmp.jpg"))
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertTrue(Host.runUntil { form.view<View>(R.id.fllSelectedImage).isShown })

        form.click(R.id.btnSubmitGeneral)
        // Billsync has its own thank-you text, distinct from general feedback.
        assertTrue(Host.runUntil { dialogText() == "Thank you. We will add the missing bill to your purchases shortly." })
        val stored = backend.generalFeedback().last()
        assertEquals(listOf("billsync", "9841000001", "Bill B101-009999 from yesterday is missing."),
            listOf(stored["type"].asString, stored["customerPhone"].asString, stored["customerResponse"].asString))
        // The record names its image by a path; its last segment is the key of the upload the
        // backend kept, and that upload must not be empty.
        assertTrue(backend.uploadedImage(stored["image"].asString.substringAfterLast('/'))!!.isNotEmpty())
    }
}
