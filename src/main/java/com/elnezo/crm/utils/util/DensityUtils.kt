/*
 * Converts between dp and px and gives the screen size in px, reading display metrics fresh on
 * each call from the given context or the system.
 */
package com.elnezo.crm.utils.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/** dp/px conversion and screen size in px. A null context uses the system display metrics. */
object DensityUtils {

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * Adds 0.5 before truncating, so 1.3 dp at density 1.5 gives 1.95 + 0.5 = 2.45, which becomes
     * 2 px.
     */
    fun dipTopx(context: Context?, dpValue: Float): Int = (dpValue * metrics(context).density + 0.5f).toInt()

    fun pxTodip(context: Context?, pxValue: Float): Float = pxValue / metrics(context).density

    fun pxTodip(context: Context?, pxValue: Int): Float = pxTodip(context, pxValue.toFloat())

    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels
}
