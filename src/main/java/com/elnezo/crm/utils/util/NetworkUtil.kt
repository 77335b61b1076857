/*
 * Reports whether the device has an active network that is connected, answering false for a null
 * context.
 */
package com.elnezo.crm.utils.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /** True when the active network is connected. Needs ACCESS_NETWORK_STATE. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // A null activeNetworkInfo also gives false here.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
