package com.elnezo.crm.feature.shared.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elnezo.crm.feature.shared.service.geofence.GeofenceTransitionsJobIntentService

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Receives incoming intents and hands them to the geofence transitions service.
     *
     * @param context the context the receiver is running in.
     * @param intent  the received intent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable here; if either is null the event is dropped without
        // starting any work.
        if (context != null && intent != null) {
            // This instance exists only to call enqueueWork, which hands the intent to the
            // service.
            val geofenceTransitionsService = GeofenceTransitionsJobIntentService()
            geofenceTransitionsService.enqueueWork(context, intent)
        }
    }
}
