/*
 * Collects a feedback message, a phone number and an optional photo, validates them, and hands
 * them to the presenter for sending. onCreate reads feedBackType from the intent and sets up the
 * screen: "general" shows the message and phone form, and any other value shows a remarks form
 * that needs an image. Tapping either image row checks the camera permission, then opens the
 * gallery or the camera; clickedView keeps the tapped row while the permission request is pending.
 * onActivityResult passes the returned image to handleImageRequest, which compresses it in a
 * coroutine and stores it as selectedImageFile. Submit checks the network, runs validateField, and
 * calls the presenter's logged-in or not-logged-in method.
 */
package com.elnezo.crm.feature.generalFeedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PermissionUtils
import com.elnezo.crm.utils.util.PreferenceUtils
import com.elnezo.crm.utils.util.compressImageFile

import java.io.File

import kotlinx.android.synthetic.main.activity_general_feedback.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GeneralFeedBackActivity : BaseActivity<GeneralFeedBackView, GeneralFeedBackPresenter>(),
    View.OnClickListener,
    GeneralFeedBackView {

    private val tag = this.javaClass.simpleName
    /**
     * Holds the FileProvider uri of the camera temp file, or a picked gallery uri, and after
     * handleImageRequest a file uri of the compressed image.
     */
    private var imageUri: Uri? = null
    private var queryImageUrl: String = ""
    /**
     * Absolute path of the camera temp file; handleImageRequest falls back to it when the camera
     * result carries no data uri.
     */
    private var imgPath: String = ""
    /**
     * Set only after an image has been handled and cleared by the close icon; a non-general
     * feedback type cannot pass validateField while it is null, and it is passed to the presenter
     * as is, possibly null.
     */
    private var selectedImageFile: File? = null
    /**
     * Only the camera permission is checked and requested, and this happens before both the
     * gallery action and the camera action.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA)

    /**
     * Defaults to "general"; any other value hides the message and phone rows and makes an image
     * mandatory.
     */
    private var feedBackType: String = "general"
    /**
     * Written by the watchers of both edtYourMessage and edtRemarks, so the field edited last
     * decides what is sent.
     */
    private var message = ""
    /**
     * Remembers which image row was tapped so that onRequestPermissionsResult can resume the same
     * action after the permission is granted.
     */
    private var clickedView: View? = null

    override fun createPresenter(): GeneralFeedBackPresenter = GeneralFeedBackPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_feedback)
        getIntentData()
        GlobalUtils.setStatusBarColorWhite(this@GeneralFeedBackActivity)
        initToolBar()
        setUp()
        GlobalUtils.saveLogEvents(
            this,
            "open",
            "pageVisit",
            getString(R.string.text_feed_back)
        )
    }

    private fun getIntentData() {
        // A missing extra falls back to "general"; any other extra value is converted with
        // toString, whatever its type.
        feedBackType = intent?.extras?.get("feedBackType")?.toString() ?: "general"
    }

    private fun setUp() {
        rllUploadImage?.setOnClickListener(this)
        rllTakeImage?.setOnClickListener(this)
        imvClose?.setOnClickListener(this)
        btnSubmitGeneral?.setOnClickListener(this)
        txvConnectNow?.setOnClickListener(this)

        // Typing clears the red error state that validateField sets on this field.
        edtYourMessage?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                message = s.toString()
                txvMessageError?.visibility = View.GONE
                rllEdtYourMessage?.background =
                    getDrawable(R.drawable.ic_your_message_background)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        edtRemarks?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                message = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        edtPhoneNo?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                txvPhoneError?.visibility = View.GONE
                rllEdtPhone?.background = getDrawable(R.drawable.ic_your_message_background)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // For logged-in users the stored phone number is filled in and the field is locked, so it
        // is not typed in this case.
        if (AuthPreference.getUserLoggedIn(this)) {
            edtPhoneNo?.setText(AuthPreference.getPhoneNo(this@GeneralFeedBackActivity))
            edtPhoneNo?.isEnabled = false
        }

        if (feedBackType != "general") {
            // Calling setText triggers the message watcher, so message starts out as this text,
            // and the hidden field still passes validateField's check for a blank message.
            edtYourMessage?.setText(getString(R.string.text_bill_not_synced_text))
            rllYourMessage?.viewGone()
            rllPhone?.viewGone()
            rllConnectUsInMessenger?.viewGone()
            rllRemarks?.viewVisible()
            txvUploadImage?.viewVisible()
            txtFeedBackTitle?.text = getString(R.string.text_bill_not_sync_title)
            txtFeedBackSubTitle?.text = getString(R.string.text_bill_not_sync_subtitle)
        }
    }

    private fun initToolBar() {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        toolBar?.title = resources?.getString(R.string.text_feed_back)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        // The view is matched by equality against the synthetic view properties, so a click from
        // any other view does nothing.
        when (v) {
            rllUploadImage -> {
                checkReadWritePermission(rllUploadImage)
            }
            rllTakeImage -> {
                checkReadWritePermission(rllTakeImage)
            }
            imvClose -> {
                fllSelectedImage?.visibility = View.GONE
                // Only the reference is dropped; the compressed file stays on disk.
                if (selectedImageFile != null) {
                    selectedImageFile = null
                }
            }
            btnSubmitGeneral -> {
                // Without a network a dialog is shown and no validation runs; both presenter calls
                // receive the same arguments and differ only in the method, chosen by login state.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if (validateField()) {
                        if (AuthPreference.getUserLoggedIn(this)) {
                            // The string from PreferenceUtils.getLocation becomes the provider
                            // name of a new Location object passed to getDeviceInfo.
                            presenter.postFeedBackData(selectedImageFile, feedBackType, message, edtPhoneNo.text.toString(), GlobalUtils.getDeviceInfo(
                                Location(PreferenceUtils.getLocation(this)), this))
                        } else {
                            presenter.postFeedBackDataForNotLogin(selectedImageFile, feedBackType, message, edtPhoneNo.text.toString(), GlobalUtils.getDeviceInfo(
                                Location(PreferenceUtils.getLocation(this)), this))
                        }
                    }
                } else {
                    DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                }
            }
            txvConnectNow -> {
                GlobalUtils.sendMessageToMessenger(this)
            }
        }
    }

    /**
     * If the permission is already allowed, the action opens at once; otherwise v is stored and
     * the request's result resumes the action in onRequestPermissionsResult.
     */
    private fun checkReadWritePermission(v: View) {
        if (PermissionUtils.isPermissionsAllowed(
                this,
                permissions,
                false,
                Constants.READ_WRITE_PERMISSION
            )
        ) {
            if (v == rllUploadImage) {
                GlobalUtils.openGallery(this)
            } else if (v == rllTakeImage) {
                GlobalUtils.openCamera(this, setImageUri())
            }
        } else {
            clickedView = v
            PermissionUtils.requestRequiredPermissions(
                this,
                permissions,
                Constants.READ_WRITE_PERMISSION
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result that is not OK, such as a cancelled pick or capture, is ignored, so any image
        // chosen earlier stays selected.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            // The camera and gallery request codes share one handler, which tells them apart by
            // whether the intent carries a data uri.
            if (requestCode == Constants.CAMERA_PIC_REQUEST) {
                handleImageRequest(data)
            } else if (requestCode == Constants.PICK_IMAGE) {
                handleImageRequest(data)
            }
        }
    }

    override fun showPopUpDialog(msg: String) {
        // The activity closes only after the user dismisses the dialog.
        DialogUtil.showMessageDialogWithListener(this@GeneralFeedBackActivity, msg) {
            finish()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        results: IntArray
    ) {
        when (requestCode) {
            Constants.READ_WRITE_PERMISSION -> {
                // When the permission is granted, the stored clickedView decides whether the
                // gallery or the camera opens; the toast shows only when the first result is an
                // explicit denial.
                if (PermissionUtils.isAllPermissionsGranted(results)) {
                    openGalleryOrCamera(clickedView)
                } else if (results.isNotEmpty() && results[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(
                        applicationContext,
                        this.resources.getString(R.string.text_read_write_permission),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }

    private fun openGalleryOrCamera(view: View?) {
        if (view == rllUploadImage) {
            GlobalUtils.openGallery(this)
        } else if (view == rllTakeImage) {
            GlobalUtils.openCamera(this, setImageUri())
        }
    }


    /**
     * Checks run in order and stop at the first failure: an image for non-general types, a blank
     * message, a blank phone number, then the phone length. For example, " 98765432101 " trims to
     * 11 characters and reaches the else branch with the ten-digit error, while any 10 trimmed
     * characters pass, because only the length is checked and not whether they are digits.
     */
    private fun validateField(): Boolean {
        when {

            feedBackType != "general" && selectedImageFile == null -> {
                DialogUtil.showMessageDialog(this, getString(R.string.text_select_image))
                return false
            }

            edtYourMessage.text.trim().length == 0 -> {
                txvMessageError?.visibility = View.VISIBLE
                rllEdtYourMessage?.background = getDrawable(R.drawable.ic_rectangle_red)
                return false
            }
            edtPhoneNo.text.trim().length == 0 -> {
                txvPhoneError?.visibility = View.VISIBLE
                txvPhoneError?.text = getString(R.string.text_phone_is_required)
                rllEdtPhone?.background = getDrawable(R.drawable.ic_rectangle_red)
                return false
            }

            // The phone number must be exactly ten characters long
            (edtPhoneNo.text.trim().toString().length <= 10 && edtPhoneNo.text.trim().toString().length >= 10) -> {
                return true
            }

            else -> {
                txvPhoneError?.visibility = View.VISIBLE
                txvPhoneError?.text = getString(R.string.text_phone_is_should_be_ten_digits)
                rllEdtPhone?.background = getDrawable(R.drawable.ic_rectangle_red)
                return false
            }
        }
    }

    private fun setImage(selectedImageFile: File) {
        fllSelectedImage?.visibility = View.VISIBLE
        imvSelectedImage?.visibility = View.VISIBLE
        imvSelectedImage?.setImageURI(Uri.fromFile(selectedImageFile))
    }

    /**
     * Creates the camera output file again on each call: it deletes any earlier Image_Tmp.jpg in
     * the app's external DCIM folder, creates a new one, records its path in imgPath, and returns
     * a FileProvider uri whose authority is the package prefix plus the file_provider_name string.
     */
    private fun setImageUri(): Uri? {
        val folder = File(getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        folder.mkdirs()
        val file = File(folder, "Image_Tmp.jpg")
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        imageUri = FileProvider.getUriForFile(
            this,
            "com.elnezo.crm" + getString(R.string.file_provider_name), file
        )
        imgPath = file.absolutePath
        return imageUri
    }

    // Gallery results carry the picked uri; camera results fall back to the temp file path
    private fun handleImageRequest(data: Intent?) {
        // If compression throws, the stack trace is printed and a toast shows the message, falling
        // back to some_err; selectedImageFile keeps its previous value.
        val handler =  CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            Toast.makeText(
                this,
                exception.localizedMessage ?: getString(R.string.some_err),
                Toast.LENGTH_SHORT
            ).show()
        }
        // The coroutine runs on the main dispatcher, so the field updates and setImage happen on
        // the UI thread.
        GlobalScope.launch(Dispatchers.Main + handler) {
            if (data?.data != null) {
                this@GeneralFeedBackActivity.imageUri = data.data
                // "-" is used when the picked uri has no path; compressImageFile also receives the
                // uri itself.
                queryImageUrl = imageUri?.path ?: "-"
                queryImageUrl = compressImageFile(this@GeneralFeedBackActivity, queryImageUrl, false, imageUri)
            } else {
                queryImageUrl = imgPath
                queryImageUrl = compressImageFile(this@GeneralFeedBackActivity, queryImageUrl, false, imageUri)
            }
            // imageUri is replaced with a file uri of the compressed result, dropping the uri of
            // the original content or the FileProvider uri.
            imageUri = Uri.fromFile(File(queryImageUrl))

            // An empty path from compression leaves the previous selection and preview unchanged.
            if (queryImageUrl.isNotEmpty()) {
                selectedImageFile = File(queryImageUrl)
                setImage(File(queryImageUrl))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Logs a "close" page-visit event that pairs with the "open" event logged in onCreate.
        GlobalUtils.saveLogEvents(
            this,
            "close",
            "pageVisit",
            getString(R.string.text_feed_back)
        )
    }

}
