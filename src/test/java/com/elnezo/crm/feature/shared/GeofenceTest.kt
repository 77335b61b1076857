/*
 * Takes a geofence transition from the More tab to the backend. Once signed in and with location
 * permissions granted, opening More loads the customer's stores into geoLocations and creates a
 * broadcast PendingIntent for GeofenceBroadcastReceiver. event builds the intent that Play
 * services would send. deliver passes it to the receiver, checks the queued job, and runs the
 * job's work in GeofenceTransitionsJobIntentService. Enter and exit each post a notification, add
 * a backend notice and append a geofence line to the log file. A dwell posts no notification and
 * sends no notice.
 */
package com.elnezo.crm.feature.shared

import org.junit.Rule
import android.Manifest
import android.app.PendingIntent
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.more.MoreFragment
import com.elnezo.crm.feature.notification.mainIntent
import com.elnezo.crm.feature.shared.model.GeoLocationM
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowLog
import com.elnezo.crm.HostRule
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.elnezo.crm.Host
import com.elnezo.crm.feature.shared.broadcastReceiver.GeofenceBroadcastReceiver
import com.elnezo.crm.feature.shared.service.geofence.GeofenceTransitionsJobIntentService
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.FileFunctions
import com.google.android.gms.location.Geofence
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A geofence event as Play services delivers it, through the receiver to the job service. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    /** The intent Play services sends for [transition] of the fence around store [storeCode]. */
    private fun event(transition: Int, storeCode: String): Intent {
        // The request id is the store code, which comes back in the notification title and the
        // backend notice.
        val fence = Geofence.Builder().setRequestId(storeCode).setCircularRegion(27.6727, 85.3140, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        return Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
            .putExtra("com.google.android.location.intent.extra.triggering_location",
                Location("fused").apply { latitude = 27.6727; longitude = 85.3140 })
    }

    /** The receiver queues the work; the job system then runs it in the service. */
    private fun deliver(intent: Intent) {
        GeofenceBroadcastReceiver().onReceive(app, intent)
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // The job queued under id 573 must name the service class; single fails if there is none
        // or several.
        assertEquals(GeofenceTransitionsJobIntentService::class.java.name, jobs.single { it.id == 573 }.service.className)
        val service = Robolectric.setupService(GeofenceTransitionsJobIntentService::class.java)
        // onHandleWork is not public, so it is called by reflection with the same intent the
        // receiver got.
        GeofenceTransitionsJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
    }

    @Test fun theProfileRegistersTheCustomersStoresWhoseEnterAndExitShowANotificationTellTheBackendAndAreLogged() {
        Host.signIn(backend, "9841000001")
        val main = Host.launch<MainActivity>(mainIntent())
        // the customer allows the two location permissions that the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        // first throws if the tab did not add a MoreFragment.
        val more = main.supportFragmentManager.fragments.first { it is MoreFragment } as MoreFragment
        // the customer's primary and secondary stores (stores.json), by store code
        assertTrue(Host.runUntil { more.geoLocations?.size == 2 })
        // Store codes map to centre and radius, 150 m for 101 and 200 m for 104.
        assertEquals(mapOf("101" to GeoLocationM(LatLng(27.6915, 85.3420), 150f), "104" to GeoLocationM(LatLng(27.6710, 85.4298), 200f)),
            more.geoLocations)
        // Play services is asked to watch them for the receiver; it is absent here, and its failure is only logged
        assertNotNull(PendingIntent.getBroadcast(app, 0, Intent(app, GeofenceBroadcastReceiver::class.java), PendingIntent.FLAG_NO_CREATE))
        // The failed registration shows up as a log entry under the tag elnezoLog.
        assertTrue(Host.runUntil { ShadowLog.getLogsForTag("elnezoLog").isNotEmpty() })

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for ((transition, status) in listOf(Geofence.GEOFENCE_TRANSITION_ENTER to "enter", Geofence.GEOFENCE_TRANSITION_EXIT to "exit")) {
            deliver(event(transition, "104"))
            // Even after the exit only one notification is showing.
            val shown = shadowOf(manager).allNotifications.single()
            assertEquals("channel_01", shown.channelId)
            assertTrue(shown.extras.getString(Notification.EXTRA_TITLE)!!.endsWith(": 104"))
            // Enter brings the backend's notice count to 1 and exit to 2.
            assertTrue(Host.runUntil { backend.geofenceNotices().size == (if (status == "enter") 1 else 2) })
            val notice = backend.geofenceNotices().last()
            assertEquals(listOf(status, "104", backend.userIdForPhone("9841000001")),
                listOf(notice["status"].asString, notice["storeCode"].asString, notice["userId"].asString))
            // The newest log line is the last one in the file.
            val logged = JsonParser.parseString(FileFunctions.getFileValue(Constants.LOG_FILE_NAME, app)!!.trim().lines().last()).asJsonObject
            assertEquals(listOf("geofence", status), listOf(logged["category"].asString, logged["action"].asString))
        }

        // Cleared so the dwell check starts from no notifications.
        manager.cancelAll()
        deliver(event(Geofence.GEOFENCE_TRANSITION_DWELL, "104"))
        Host.runUntil(1) { false }
        assertEquals(0, shadowOf(manager).allNotifications.size)
        assertEquals(2, backend.geofenceNotices().size)
    }
}
