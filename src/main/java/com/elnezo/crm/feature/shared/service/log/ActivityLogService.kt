/*
 * A bound service that, when created, schedules a repeating wakeup alarm aimed at its nested
 * AlarmReceiver, and gives clients the service instance through LocalBinder.
 */
package com.elnezo.crm.feature.shared.service.log

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock

class ActivityLogService : Service() {
    private var alarmMgr: AlarmManager? = null
    private lateinit var alarmIntent: PendingIntent

    private val localBinder: ActivityLogService.LocalBinder = LocalBinder()

    override fun onCreate() {
        super.onCreate()

        initAlarm()
    }

    /**
     * ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device; the inexact
     * variant lets the system shift deliveries to batch them.
     */
    private fun initAlarm() {
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, ActivityLogService.AlarmReceiver::class.java)
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0)

        // First alarm after 150 seconds, then roughly every 5 minutes.
        alarmMgr?.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 150000,
                300000L,
                alarmIntent)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return localBinder
    }

    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Inner so it can return the enclosing service; a client casts the IBinder from onBind to
     * LocalBinder and reads service.
     */
    inner class LocalBinder : Binder() {
        val service: ActivityLogService
            get() = this@ActivityLogService
    }
}
