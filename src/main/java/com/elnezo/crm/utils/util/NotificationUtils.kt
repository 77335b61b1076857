/*
 * Posts one system notification per call, built from a title, a message, an optional image URL and
 * an optional tap intent. createNotification sets launch flags on the intent and wraps it in a
 * PendingIntent keyed by a time-based id. On Android O and later it creates the shared channel if
 * it is missing, then builds the notification with the builder that fits the OS version. For a
 * non-blank image URL, getBitmapFromURL downloads the picture on the calling thread and
 * addBigImageStyle swaps in a picture style. Only then is notify called.
 */
package com.elnezo.crm.utils.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.elnezo.crm.R
import com.elnezo.crm.utils.constant.Constants
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Helper for showing notifications in the app
 */

object NotificationUtils {

    /**
     * Builds and shows a notification, optionally with a big picture loaded from imageUrl
     */
    fun createNotification(context: Context?, title: String?, message: String?, imageUrl: String?, intent: Intent?) {
        // Without a context nothing can be looked up or shown, so the call is silently dropped.
        if (context == null) return

        // The flags must be set before the PendingIntent is made so that it carries them. If the
        // target activity is already on top it receives the intent instead of being stacked again,
        // and activities above it are cleared. A null intent is left as is.
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The safe cast leaves this null if the service is unavailable. Every later use is a safe
        // call, so in that case no channel is created and nothing is posted.
        var notificationManager: NotificationManager? = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // One channel for every push; each notification gets its own id below.
        val NOTIFICATION_CHANNEL_ID = Constants.CHANNEL_ID
        // Each notification's id is also its request code, so FLAG_CANCEL_CURRENT leaves the
        // PendingIntents of earlier notifications in place.
        val notificationId = System.currentTimeMillis().toInt()
        // toInt keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // Two calls in the same millisecond share an id, and the second notification replaces the
        // first.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        val notificationBuilder: NotificationCompat.Builder?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Supply NotificationChannel first here! This argument is not usable if our app is running on pre-Oreo
            if (notificationManager?.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                // The channel's importance, description, vibration and light colour are fixed when
                // it is first created. Later calls skip this block, so the description keeps the
                // message of the first notification shown.
                val notificationChannel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH
                )

                notificationChannel.description = message
                notificationChannel.enableVibration(true)
                notificationChannel.lightColor = ContextCompat.getColor(context, R.color.colorPrimary)

                notificationManager?.createNotificationChannel(notificationChannel)
            }

            // On O and later the builder is tied to the channel, and the channel's high importance
            // decides how the notification appears. This branch also uses a separate small icon
            // resource.
            notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_app_icon))
                    .setSmallIcon(R.drawable.ic_transparent_notification_icon)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))

                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        } else {

            // Before O there are no channels, so the builder is made without one. Here the
            // priority set below controls how prominently the notification is shown.
            notificationBuilder = NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_app_icon))
                    .setSmallIcon(R.mipmap.ic_app_icon)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))

                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder!!.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            notificationBuilder!!.setVibrate(longArrayOf(0))
        }
        // If the download fails, the big-text style set above stays in place.
        if (imageUrl?.isNotBlank() == true){
            val bigP = getBitmapFromURL(imageUrl!!)
            bigP?.let { addBigImageStyle(notificationBuilder, title, message, it) }
        }
        // Used to identify the created notification and show the new notification with the updated data
        notificationManager?.notify(notificationId, notificationBuilder!!.build())
    }

    /**
     * A builder holds one style, so this replaces the big-text style. The expanded view shows the
     * title above the picture and the message as the summary.
     */
    private fun addBigImageStyle(builder: NotificationCompat.Builder?, title: String?, message: String?,bitmap: Bitmap) {
        builder?.setStyle(
                NotificationCompat.BigPictureStyle()
                        .setBigContentTitle(title)
                        .setSummaryText(message)
                        .bigPicture(bitmap)
        )

    }

    /**
     * Returns null when the URL is malformed or the connection or read throws an IOException,
     * since both are caught here. It also returns null when the bytes do not decode as an image.
     * It blocks until the download ends.
     */
    private fun getBitmapFromURL(strURL: String): Bitmap? {
        var bitmap: Bitmap? = null

        try {
            val connection = URL(strURL).openConnection() as? HttpURLConnection
            connection?.doInput = true
            connection?.connect()
            val input = connection?.inputStream
            bitmap = BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
            e.printStackTrace()

        }

        return bitmap
    }
}
