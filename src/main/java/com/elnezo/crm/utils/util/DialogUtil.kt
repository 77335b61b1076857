/*
 * Builds and shows alert dialogs: message dialogs with an OK button, a confirm dialog, a
 * phone-number chooser that places calls through GlobalUtils, and image pop-ups loaded with Glide.
 * Each method inflates its layout, creates the dialog, wires click handlers that capture that
 * dialog so they can dismiss it, and then shows it. No state is kept between calls, so every call
 * builds a new dialog. The context is nullable throughout, and view lookups use safe calls, so a
 * missing view is skipped rather than set.
 */
package com.elnezo.crm.utils.util

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.bumptech.glide.Glide

object DialogUtil {
    fun showMessageDialog(context: Context?, message: String) {
        // The custom layout supplies both the message text and the OK button, themed with
        // full_screen_dialog.
        val dialogBuilder = AlertDialog.Builder(context,R.style.full_screen_dialog)
        val dialogView = View.inflate(context, R.layout.alert_dialog_layout, null)
        dialogBuilder.setView(dialogView)
        val alertTextView = dialogView?.findViewById<TextView>(R.id.txvAlertDialog)
        alertTextView?.text = message
        // The dialog is created before the listener is attached because the click lambda needs
        // this dialog instance to dismiss it.
        val dialog = dialogBuilder.create()
        val btnAlertOK = dialogView?.findViewById<Button>(R.id.btnAlertOk)
        btnAlertOK?.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }

    /**
     * OkBlock runs only after the OK button is tapped and the dialog is dismissed. Closing the
     * dialog any other way does not call it.
     */
    fun showMessageDialogWithListener(
        context: Context?,
        message: String,
        OkBlock:()->Unit) {
        val dialogBuilder = AlertDialog.Builder(context,R.style.full_screen_dialog)
        val dialogView = View.inflate(context, R.layout.alert_dialog_layout, null)
        dialogBuilder.setView(dialogView)
        val alertTextView = dialogView?.findViewById<TextView>(R.id.txvAlertDialog)
        alertTextView?.text = message

        val dialog = dialogBuilder.create()
        val btnAlertOK = dialogView?.findViewById<Button>(R.id.btnAlertOk)
        btnAlertOK?.setOnClickListener {
            dialog?.dismiss()
            OkBlock()
        }
        dialog?.show()
    }

    /**
     * A three-argument call with a trailing lambda matches both overloads. Kotlin then prefers the
     * one that needs no default values, so this version is reached only when isCancelable is
     * passed explicitly.
     */
    fun showMessageDialogWithListener(
        context: Context?,
        message: String,
        isCancelable: Boolean=true,
        OkBlock:()->Unit) {
        val dialogBuilder = AlertDialog.Builder(context,R.style.full_screen_dialog)
        val dialogView = View.inflate(context, R.layout.alert_dialog_layout, null)
        dialogBuilder.setView(dialogView)
        val alertTextView = dialogView?.findViewById<TextView>(R.id.txvAlertDialog)
        alertTextView?.text = message

        val dialog = dialogBuilder.create()
        val btnAlertOK = dialogView?.findViewById<Button>(R.id.btnAlertOk)
        btnAlertOK?.setOnClickListener {
            dialog?.dismiss()
            OkBlock()
        }
        // This sets only whether a touch outside the dialog closes it. The OK handling is the same
        // as in the other overloads.
        dialog?.setCanceledOnTouchOutside(isCancelable)
        dialog?.show()
    }

    /**
     * Uses the platform dialog buttons, not a custom layout. isSettings changes only the positive
     * button's label, and OkBlock runs in either case.
     */
    fun showConfirmDialogue(
        context: Context?,
        message: String,
        OkBlock: () -> Unit,
        CancelBlock: () -> Unit,
        isSettings: Boolean = false
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        if (isSettings) {
            builder.setPositiveButton(
                context?.getString(R.string.text_btn_settings)
            ) { dialog, which ->
                OkBlock()
                dialog.dismiss()
            }
        } else {
            builder.setPositiveButton(
                context?.getString(R.string.text_btn_ok)
            ) { dialog, which ->
                OkBlock()
                dialog.dismiss()
            }
        }

        // CancelBlock runs only from this button. Dismissing the dialog by other means skips it.
        builder.setNegativeButton(
            context?.getString(R.string.text_btn_cancel)
        ) { dialog, which ->
            CancelBlock()
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The layout has three phone rows. The size of phoneList decides which rows get text and which
     * are hidden.
     */
    fun showPhoneNumberDialog(
        context: Context?,
        elneZoLocationData: ElneZoLocationsData?
    ) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.full_screen_dialog)
        val dialogView = View.inflate(context, R.layout.layout_phone_no_listing, null)
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        dialog.window?.setDimAmount(0.7f)

        // Example: with one number, only row one gets text and rows two and three are hidden. With
        // two numbers, only row three is hidden. With three, all rows are filled. With a null
        // list, an empty list or more than three numbers, no row is changed, and the layout's own
        // contents stay visible.
        if ((elneZoLocationData?.phoneList?.size ?: 0) == 1) {
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo1)?.text = elneZoLocationData?.phoneList?.get(0)
            dialogView?.findViewById<RelativeLayout>(R.id.rllPhoneNo2)?.visibility = View.GONE
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo3)?.visibility = View.GONE
        }
        if ((elneZoLocationData?.phoneList?.size ?: 0) == 2) {
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo2)?.text = elneZoLocationData?.phoneList?.get(1)
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo1)?.text = elneZoLocationData?.phoneList?.get(0)
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo3)?.visibility = View.GONE
        }

        if ((elneZoLocationData?.phoneList?.size ?: 0) == 3) {
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo1)?.text = elneZoLocationData?.phoneList?.get(0)
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo2)?.text = elneZoLocationData?.phoneList?.get(1)
            dialogView?.findViewById<TextView>(R.id.txvPhoneNo3)?.text = elneZoLocationData?.phoneList?.get(2)
        }

        // For sizes one to three, a hidden row cannot be tapped, so each visible row reads an
        // index that exists. A null list passes an empty string to phoneCall.
        dialogView?.findViewById<RelativeLayout>(R.id.rllPhoneNo1)?.setOnClickListener {
            GlobalUtils.phoneCall(elneZoLocationData?.phoneList?.get(0) ?: "", context)
            dialog?.dismiss()
        }
        dialogView?.findViewById<RelativeLayout>(R.id.rllPhoneNo2)?.setOnClickListener {
            GlobalUtils.phoneCall(elneZoLocationData?.phoneList?.get(1) ?: "", context)
            dialog?.dismiss()
        }

        dialogView?.findViewById<TextView>(R.id.txvPhoneNo3)?.setOnClickListener {
            GlobalUtils.phoneCall(elneZoLocationData?.phoneList?.get(2) ?: "", context)
            dialog?.dismiss()
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Shows a banner image from popUpData with a close area. The image height comes from
     * GlobalUtils.getBannerImageHeight.
     */
    fun showInitialPopUpDialog(
        context: Context?,
        popUpData: PopUpData
    ) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.full_screen_dialog)
        val dialogView: View = View.inflate(context, R.layout.layout_pop_up, null)
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)

        // Glide needs a non-null context. Without one the image stays empty, but the dialog is
        // still shown.
        context?.let {
            Glide.with(it).load(popUpData.data?.imageurl).into(dialogView.findViewById<ImageView>(R.id.imvPopUp))
        }
        // The height is set on the view's existing layout params before the dialog is shown, so it
        // is in place before Glide delivers the image.
        dialogView.findViewById<ImageView>(R.id.imvPopUp).layoutParams.height = GlobalUtils.getBannerImageHeight(context)


        //to make dialog corner round
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<RelativeLayout>(R.id.rllClearDialog)?.setOnClickListener {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a zoomable image from the given URL. No close button is wired, so the dialog is closed
     * by touching outside it or by cancelling it.
     */
    fun showImageDialog(context: Context?, url: String) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.full_screen_dialog)
        val dialogView = View.inflate(context, R.layout.image_zoom_layout, null)
        context?.let {
            Glide.with(it).load(url).into(dialogView.findViewById<ImageView>(R.id.imvIssueImage))
        }
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }
}
