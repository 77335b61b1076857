/*
 * Checks the page-visit log. Switching bottom-navigation tabs in MainActivity writes open and
 * close records to the log file as JSON lines. Firing the receiver behind the repeating alarm
 * uploads them to the backend and clears the file. fileRecords parses one JSON object per
 * non-blank line and treats a missing file as empty. fire builds the receiver named by the alarm's
 * PendingIntent and calls onReceive directly, so each upload happens exactly when the test asks.
 */
package com.elnezo.crm.feature.shared

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import com.elnezo.crm.Host
import com.elnezo.crm.R
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.notification.mainIntent
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.FileFunctions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Page visits go to the log file; MainActivity's 30 s alarm uploads them once with basic auth and they leave the file. */
@RunWith(RobolectricTestRunner::class)
class ActivityLogTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend
    private val app = RuntimeEnvironment.getApplication()

    private fun fileRecords() = FileFunctions.getFileValue(Constants.LOG_FILE_NAME, app).orEmpty().lines()
        .filter { it.isNotBlank() }.map { JsonParser.parseString(it).asJsonObject }

    @Test fun visitsAreLoggedAndTheAlarmUploadsThemOnceAndEmptiesTheFile() {
        val main = Host.launch<MainActivity>(mainIntent())
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        Host.runUntil(1) { false }
        val written = fileRecords()
        // Leaving the first tab logs a close under the offers title; the More tab logs an open.
        assertTrue(written.any { it["action"].asString == "close" && it["label"].asString == main.getString(R.string.title_offers) })
        assertTrue(written.any { it["action"].asString == "open" && it["label"].asString == main.getString(R.string.title_more) })

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        // 30000 ms is the 30-second repeat.
        assertEquals(30000L, alarm.interval)
        val fire = {
            val intent = shadowOf(alarm.operation).savedIntent
            (Class.forName(intent.component!!.className).newInstance() as BroadcastReceiver).onReceive(app, intent)
        }
        fire()
        assertTrue(Host.runUntil { backend.logRecords().size == written.size })
        Host.runUntil { fileRecords().isEmpty() }
        // The upload carries exactly the written records, in order; afterwards getFileValue
        // returns null because the file is gone.
        assertEquals(written, backend.logRecords())
        assertNull(FileFunctions.getFileValue(Constants.LOG_FILE_NAME, app))

        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuLocation
        fire()
        // One tab switch adds two records: close of More and open of Location.
        assertTrue(Host.runUntil { backend.logRecords().size == written.size + 2 })
        assertEquals(listOf("close", "open"), backend.logRecords().drop(written.size).map { it["action"].asString })

        // With the backend expecting another password, the upload is refused.
        backend.logPassword = "changed"
        main.findViewById<BottomNavigationView>(R.id.btmNavigation).selectedItemId = R.id.menuMore
        fire()
        Host.runUntil(2) { false }
        assertEquals(written.size + 2, backend.logRecords().size)
        // The two records from this switch stay in the file and the backend count does not grow.
        assertEquals(2, fileRecords().size)
    }

    @Test fun recordsCarryTheSignedInCustomersId() {
        Host.signIn(backend, "9841000001")
        Host.launch<MainActivity>(mainIntent())
        // Only pageVisit records are checked; every one must name the signed-in customer.
        val ids = fileRecords().filter { it["category"].asString == "pageVisit" }.map { it["userId"].asString }
        assertTrue(ids.isNotEmpty())
        assertEquals(setOf(backend.userIdForPhone("9841000001")), ids.toSet())
    }
}
