/*
 * Maps a geofencing error code to a localized message string. Three known codes have their own
 * text, and every other code shares one fallback message.
 */
package com.elnezo.crm.utils.util

import android.content.Context

import com.elnezo.crm.R
import com.google.android.gms.location.GeofenceStatusCodes

/** Text for the error code of a geofencing event. */
object GeofenceErrorMessages {

    /**
     * Any code not listed below, including a success code, gives the unknown-error text.
     */
    fun getErrorString(context: Context, errorCode: Int): String =
        context.getString(
            when (errorCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> R.string.geofence_not_available
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> R.string.geofence_too_many_geofences
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> R.string.geofence_too_many_pending_intents
                else -> R.string.unknown_geofence_error
            }
        )
}
