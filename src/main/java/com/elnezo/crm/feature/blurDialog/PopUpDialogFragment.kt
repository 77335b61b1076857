/*
 * Shows a pop-up image over a blurred background: newInstance stores the blur settings and
 * PopUpData in arguments, onAttach reads them back into fields, onCreateDialog builds a full-width
 * dialog that loads the image, and the blur base class reads the settings through the overridden
 * getters. A fragment made without those arguments fails in onAttach.
 */
package com.elnezo.crm.feature.blurDialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.elnezo.crm.utils.util.GlobalUtils
import com.bumptech.glide.Glide
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment
import kotlinx.android.synthetic.main.layout_pop_up.view.*

class PopUpDialogFragment : BlurDialogFragment() {
    private var mRadius: Int = 0

    private var popUpData: PopUpData? = null

    private var mDownScaleFactor: Float = 0f

    private var mDimming: Boolean = false

    private var mDebug: Boolean = false

    // bundle constants
    private val BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor"

    private val BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius"

    private val BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect"

    private val BUNDLE_KEY_DEBUG = "bundle_key_debug_effect"

    private val popUpDataKey = "popUpDataKey"

    /**
     * Retrieve a new instance of [PopUpDialogFragment].
     *
     * @return new instance.
     */

    fun newInstance(radius: Int,
                    downScaleFactor: Float,
                    dimming: Boolean,
                    debug: Boolean, popUpData: PopUpData): PopUpDialogFragment {
        val fragment = PopUpDialogFragment()
        val args = Bundle()

        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius)
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor)
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming)
        args.putBoolean(BUNDLE_KEY_DEBUG, debug)
        // putSerializable needs PopUpData to implement Serializable; onAttach reads it back with
        // the same key.
        args.putSerializable(popUpDataKey, popUpData)

        fragment.arguments = args

        return fragment
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The !! throws if no arguments were set, so the fragment must be created through
        // newInstance.
        val arguments = arguments!!
        mRadius = arguments.getInt(BUNDLE_KEY_BLUR_RADIUS)
        mDownScaleFactor = arguments.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR)
        mDimming = arguments.getBoolean(BUNDLE_KEY_DIMMING)
        mDebug = arguments.getBoolean(BUNDLE_KEY_DEBUG)
        // as? leaves popUpData null when the entry is missing or of another type, and the image
        // load then receives a null URL.
        popUpData = arguments.getSerializable(popUpDataKey) as? PopUpData

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val alertDialog = AlertDialog.Builder(requireContext())
        val view = View.inflate(context, R.layout.layout_pop_up, null)
        alertDialog.setView(view)

        val dialog = alertDialog.create()
        val window = dialog.window
        val layoutParams = window?.attributes
        // Width matches the parent and height wraps the content; the attributes are written back
        // so the change applies.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams

        context?.let { Glide.with(it).load(popUpData?.data?.imageurl).into(view.imvPopUp) }
        // The image height comes from GlobalUtils' banner height and overrides the layout's value.
        view.imvPopUp.layoutParams.height = GlobalUtils.getBannerImageHeight(requireContext())

        // A transparent window background lets only the inflated layout show, and outside touches
        // do not close the dialog, so the clear control is the way to dismiss it.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)

        view.rllClearDialog?.setOnClickListener({
            dialog.dismiss()
        })
        return dialog
    }

    // These overrides return the values read in onAttach, which the blur base class uses for its
    // blur.
    override fun isDebugEnable(): Boolean {
        return mDebug
    }

    override fun isDimmingEnable(): Boolean {
        return mDimming
    }

    override fun getDownScaleFactor(): Float {
        return mDownScaleFactor
    }

    override fun getBlurRadius(): Int {
        return mRadius
    }

    // The action bar is always included in the blurred area.
    override fun isActionBarBlurred(): Boolean {
        return true
    }

}
