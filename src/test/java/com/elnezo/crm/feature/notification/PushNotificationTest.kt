/*
 * Hands push messages to MyFireBaseService as RemoteMessage objects built from a Bundle. It then
 * inspects the notification posted through the NotificationManager shadow and follows its content
 * intent into MainActivity, which routes by the push's type. data builds the routing extras, type,
 * value and an optional storeCode, and both pushes and direct launches of MainActivity use them.
 * routed drains Host.nextStarted until it meets the intent for a given screen. first throws if the
 * started intents run out without one.
 */
package com.elnezo.crm.feature.notification

import org.junit.Rule
import com.elnezo.crm.HostRule
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elnezo.crm.Host
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.ecommerce.ECommerceActivity
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.firebaseservice.MyFireBaseService
import com.elnezo.crm.feature.splash.SplashActivity
import com.elnezo.crm.utils.constant.BundleConstants
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push handed to MyFireBaseService as Firebase would; its tap opens MainActivity, which routes by type. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule val host = HostRule()
    private val backend get() = host.backend

    /**
     * A null storeCode leaves the key out entirely rather than storing a null.
     */
    private fun data(type: String, value: String, storeCode: String? = null) = Bundle().apply {
        putString("type", type)
        putString("value", value)
        storeCode?.let { putString("storeCode", it) }
    }

    @Test fun showsThePushOnChannel01AndItsTapOpensTheScreenOfItsType() {
        val message = Bundle().apply {
            putString("gcm.n.e", "1")
            // Title and body given here are what EXTRA_TITLE and EXTRA_TEXT of the shown
            // notification are compared with below.
            putString("gcm.n.title", "Your bill is ready")
            putString("gcm.n.body", "See what you bought today.")
            putAll(data("billDetail", "B-1001", "KTM01"))
        }
        // setupService builds the service through its lifecycle; the message is then passed
        // straight to onMessageReceived.
        Robolectric.setupService(MyFireBaseService::class.java).onMessageReceived(RemoteMessage(message))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single also asserts that exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("channel_01", shown.channelId)
        assertEquals("Your bill is ready", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("See what you bought today.", shown.extras.getString(Notification.EXTRA_TEXT))

        // The shadow keeps the intent the PendingIntent was made from, so its target and extras
        // can be checked without sending it.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        Host.launch<MainActivity>(tap)
        // For type billDetail, value becomes the bill number and storeCode the shop code on
        // BillsDetailsActivity.
        val bill = routed(BillsDetailsActivity::class.java)
        assertEquals("B-1001", bill.getStringExtra(BundleConstants.billNumber))
        assertEquals("KTM01", bill.getStringExtra(BundleConstants.shopCode))
    }

    @Test fun everyPushKeepsItsOwnTap() {
        val service = Robolectric.setupService(MyFireBaseService::class.java)
        for (bill in listOf("B-1001", "B-1002", "B-1003")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putAll(data("billDetail", bill, "KTM01")) }))
            // Lets each push be handled before the next arrives.
            Host.runUntil(1) { false }
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each tap is sent and the next started intent is read. If a later push had replaced an
        // earlier tap's extras, a bill number would appear twice here.
        val opened = shadowOf(manager).allNotifications.map {
            it.contentIntent.send()
            Host.nextStarted()!!.getStringExtra(BundleConstants.notificationValue)
        }
        // Sorted because the order of allNotifications is not part of what is checked.
        assertEquals(listOf("B-1001", "B-1002", "B-1003"), opened.sorted())
    }

    /** Routing by type, from the extras of a launch while the app was in the background (through the splash). */
    @Test fun aBackgroundLaunchWithThePushDataRoutesByType() {
        // Both types lead to ECommerceActivity, with value "daraz/groceries" split at the slash
        // into eCommerceType (before) and offerCode (after).
        for ((type, screen) in listOf("promotion" to ECommerceActivity::class.java, "normal" to ECommerceActivity::class.java)) {
            val launch = Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
                .putExtras(data(type, "daraz/groceries"))
            // The splash receives the push extras as a background launch would and starts
            // MainActivity itself; that started intent is then launched.
            Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
            var main: Intent? = null
            Host.runUntil { main = Host.nextStarted(); main != null }
            Host.launch<MainActivity>(main!!)
            val shop = routed(screen)
            assertEquals("daraz", shop.getStringExtra(BundleConstants.eCommerceType))
            assertEquals("groceries", shop.getStringExtra(BundleConstants.offerCode))
        }
        // A feedback push with a storeCode opens FeedBackActivity carrying it as shopCode.
        Host.launch<MainActivity>(mainIntent().putExtras(data("feedback", "B-1001", "KTM01")))
        assertEquals("KTM01", routed(FeedBackActivity::class.java).getStringExtra(BundleConstants.shopCode))
        Host.launch<MainActivity>(mainIntent().putExtras(data("feedback", "B-1001")))
        // Without a storeCode nothing starts FeedBackActivity; firstOrNull drains the started
        // intents and yields null.
        assertEquals(null, generateSequence { Host.nextStarted() }.firstOrNull { it.component?.className == FeedBackActivity::class.java.name })
    }

    private fun routed(screen: Class<*>): Intent =
        generateSequence { Host.nextStarted() }.first { it.component?.className == screen.name }
}
