/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification, built by
 * NotificationUtils, that opens MainActivity. Messages with a data payload forward its value, type
 * and storeCode entries as extras and pass its image entry. Others open MainActivity with no
 * extras and an empty image.
 */
package com.elnezo.crm.feature.shared.firebaseservice

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.util.NotificationUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFireBaseService : FirebaseMessagingService(){
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A message without a notification block, such as a data-only message, gets an empty title
        // and body.
        val title = remoteMessage.notification?.title ?: ""
        val body = remoteMessage.notification?.body ?: ""
        if (remoteMessage.data.isNotEmpty()) {
            val intent = Intent(this@MyFireBaseService, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // A key missing from the data map puts a null extra.
            intent.putExtra(BundleConstants.notificationValue,remoteMessage.data["value"])
            intent.putExtra(BundleConstants.notificationType,remoteMessage.data["type"])
            intent.putExtra(BundleConstants.storeCode,remoteMessage.data["storeCode"])
            NotificationUtils.createNotification(
                this@MyFireBaseService,
                title,
                body,
                remoteMessage.data["image"],
                intent
            )
        } else {
            val intent = Intent(this@MyFireBaseService, MainActivity::class.java)
            NotificationUtils.createNotification(this@MyFireBaseService, title, body, "", intent)
        }
    }
}
