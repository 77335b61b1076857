// Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment), not the library's code: written from the
// app's calls, holding only the members the app overrides. The blur of the screen behind the dialog is stood in
// for by a plain dim of the window behind it.
package fr.tvbarthel.lib.blurdialogfragment

import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment that darkens what lies behind its dialog once the dialog is shown: lightly in
 * place of the blur, more when dimming is on. The dim covers the whole screen, action bar
 * included; the down-scale factor and blur radius only show in the debug log.
 */
open class BlurDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(if (isDimmingEnable()) DIM_WITH_DIMMING else DIM_FOR_BLUR)
        if (isDebugEnable()) {
            Log.d(TAG, "blur radius ${getBlurRadius()}, down scale ${getDownScaleFactor()}, " +
                    "dimming ${isDimmingEnable()}, action bar blurred ${isActionBarBlurred()}")
        }
    }

    /** When true, the settings are logged each time the dialog is shown. */
    protected open fun isDebugEnable(): Boolean = false

    /** When true, the screen behind is darkened further. */
    protected open fun isDimmingEnable(): Boolean = false

    protected open fun getDownScaleFactor(): Float = 4f

    protected open fun getBlurRadius(): Int = 8

    protected open fun isActionBarBlurred(): Boolean = false

    private companion object {
        const val TAG = "BlurDialogFragment"
        const val DIM_FOR_BLUR = 0.3f
        const val DIM_WITH_DIMMING = 0.6f
    }
}
