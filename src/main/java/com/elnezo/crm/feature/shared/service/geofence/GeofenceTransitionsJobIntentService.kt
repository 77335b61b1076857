package com.elnezo.crm.feature.shared.service.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.model.request.geofence.GeoFence
import com.elnezo.crm.feature.shared.model.request.geofence.GeoFenceData
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.FileFunctions
import com.elnezo.crm.utils.util.GeofenceErrorMessages
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import java.util.ArrayList

/**
 * Listener for geofence transition changes.
 */
class GeofenceTransitionsJobIntentService : JobIntentService() {
    var geoFencePresenter: GeoFencePresenter? = null

    /**
     * JobIntentService expects the same job id for every enqueue of one service class, so JOB_ID must
     * stay fixed here.
     */
    fun enqueueWork(context: Context, intent: Intent) {
        JobIntentService.enqueueWork(context, GeofenceTransitionsJobIntentService::class.java, Constants.JOB_ID, intent)
    }

    override fun onHandleWork(intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // Handling errors
        if (geofencingEvent.hasError()) {
            // errorMessage may be null, hence the empty-string fallback; an errored event produces
            // no notification and no file log entry.
            val errorMessage: String? = GeofenceErrorMessages.getErrorString(this, geofencingEvent.errorCode)
            Log.e("elnezoLog", errorMessage ?: "")
            return
        }

        // Only ENTER and EXIT are acted on; any other transition value only writes the
        // invalid-type message to the log.
        val geofenceTransition = geofencingEvent.geofenceTransition

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // Several fences can fire in one event; all their request ids end up in the
            // notification title.
            val triggeredGeoFence = geofencingEvent.triggeringGeofences
            val geoFenceTransitionDetails = getGeofenceTransitionDetails(geofenceTransition, triggeredGeoFence)

            // Send notification and log the transition details.
            sendNotification(geoFenceTransitionDetails)

            // The file log entry is written only when a network is available; offline transitions
            // still post a notification but leave no entry.
            if (NetworkUtil.isNetworkAvailable(this)) {
                val logData = GlobalUtils.getLogData(this,
                        PreferenceUtils.getSessionId(this), "enter", "",
                        GlobalUtils.getCurrentDateForLog(), "geofence")
                FileFunctions.saveToLog(GlobalUtils.buildJsonString(logData), this)
                geoFencePresenter = GeoFencePresenter(this)
                geoFencePresenter?.notifyGeoFence(GeoFence(GeoFenceData("enter", getStoreCode(geofenceTransition, triggeredGeoFence))), GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            }
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            val triggeredGeoFence = geofencingEvent.triggeringGeofences
            val geoFenceTransitionDetails = getGeofenceTransitionDetails(geofenceTransition, triggeredGeoFence)

            // Send notification and log the transition details.
            sendNotification(geoFenceTransitionDetails)

            if (NetworkUtil.isNetworkAvailable(this)) {
                val logData = GlobalUtils.getLogData(this,
                        PreferenceUtils.getSessionId(this), "exit", "",
                        GlobalUtils.getCurrentDateForLog(), "geofence")
                FileFunctions.saveToLog(GlobalUtils.buildJsonString(logData), this)
                geoFencePresenter = GeoFencePresenter(this)
                geoFencePresenter?.notifyGeoFence(GeoFence(GeoFenceData("exit", getStoreCode(geofenceTransition, triggeredGeoFence))), GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
            }
        } else {
            Log.e("elnezoLog", getString(R.string.geofence_transition_invalid_type, geofenceTransition))
        }
    }

    /**
     * Returns the request id of the first triggered geofence, or an empty string.
     */
    private fun getStoreCode(geofenceTransition: Int, triggeringGeofences: List<Geofence>): String {
        // Only the first id survives; with several fences triggered together the rest are dropped,
        // and an empty list gives "".
        val triggeringGeofencesIdsList = ArrayList<String>()
        for (geofence in triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.requestId)
        }

        if (triggeringGeofencesIdsList.size > 0) {
            return triggeringGeofencesIdsList[0].toString()
        }

        return ""
    }

    /**
     * Gets transition details and returns them as a formatted string.
     *
     * @param geofenceTransition    The ID of the geofence transition.
     * @param triggeringGeofences   The geofence(s) triggered.
     * @return                      The transition details formatted as String.
     */
    private fun getGeofenceTransitionDetails(
            geofenceTransition: Int,
            triggeringGeofences: List<Geofence>): String {

        val geofenceTransitionString = getTransitionString(geofenceTransition)

        // Get the Ids of each geofence that was triggered.
        val triggeringGeofencesIdsList = ArrayList<String>()
        for (geofence in triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.requestId)
        }
        // Example: request ids "S1" and "S2" join to "S1, S2", so the title reads "<transition
        // text>: S1, S2".
        val triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList)

        return "$geofenceTransitionString: $triggeringGeofencesIdsString"
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the MainActivity.
     */
    private fun sendNotification(notificationDetails: String) {
        // Get an instance of the Notification manager
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification; creating an existing channel id again keeps the user's
            // settings for that channel.
            val name = getString(R.string.app_name)
            // Create the channel for the notification
            val mChannel =
                    NotificationChannel(Constants.CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)

            // Set the Notification Channel for the Notification Manager.
            mNotificationManager.createNotificationChannel(mChannel)
        }

        // Create an explicit content Intent that starts the main Activity.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)

        // Construct a task stack.
        val stackBuilder = TaskStackBuilder.create(this)

        // Add the main Activity to the task stack as the parent.
        stackBuilder.addParentStack(MainActivity::class.java)

        // Push the content Intent onto the stack.
        stackBuilder.addNextIntent(notificationIntent)

        // Get a PendingIntent containing the entire back stack.
        val notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        // Every transition is posted with notification id 0, so a new one replaces the previous
        // notification.
        val builder = NotificationCompat.Builder(this)

        // Define the notification settings.
        builder.setSmallIcon(R.mipmap.ic_app_icon)
                .setLargeIcon(
                        BitmapFactory.decodeResource(resources,
                                R.mipmap.ic_app_icon))
                .setColor(Color.RED)
                .setContentTitle(notificationDetails)
                .setContentText(getString(R.string.geofence_transition_notification_text))
                .setContentIntent(notificationPendingIntent)

        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the id of the channel created above, or the notification is not shown on
            // O and later.
            builder.setChannelId(Constants.CHANNEL_ID) // Channel ID
        }

        // Dismiss notification once the user touches it.
        builder.setAutoCancel(true)

        // Issue the notification
        mNotificationManager.notify(0, builder.build())
    }

    /**
     * Maps geofence transition types to their human-readable equivalents.
     *
     * @param transitionType    A transition type constant defined in Geofence
     * @return                  A String indicating the type of transition
     */
    private fun getTransitionString(transitionType: Int): String {
        // The fallback branch is never reached from onHandleWork, which only passes ENTER or EXIT.
        return when (transitionType) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> getString(R.string.geofence_transition_entered)
            Geofence.GEOFENCE_TRANSITION_EXIT -> getString(R.string.geofence_transition_exited)
            else -> getString(R.string.unknown_geofence_transition)
        }
    }


}
