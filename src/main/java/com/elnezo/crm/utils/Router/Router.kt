package com.elnezo.crm.utils.Router

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants

import java.io.Serializable

import kotlin.reflect.KClass

/**
 * Starts screens with the extras they read. With isFinish the calling activity is closed after
 * the start.
 */
object Router {

    private fun start(context: Context?, isFinish: Boolean, activityClass: Class<*>, extras: Intent.() -> Unit = {}) {
        context ?: return
        val intent = Intent(context, activityClass)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A screen that hands over and closes (the splash) passes on what it was launched with, e.g. a push's data.
        if (isFinish) (context as? Activity)?.intent?.extras?.let { intent.putExtras(it) }
        intent.extras()
        context.startActivity(intent)
        if (isFinish) (context as? Activity)?.finish()
    }

    fun navigateActivity(context: Context?, isFinish: Boolean, activityClass: Class<*>) =
        start(context, isFinish, activityClass)

    fun navigateActivityWithSerializable(
        context: Context?,
        isFinish: Boolean,
        activityClass: Class<*>,
        bundleKey: String,
        serializableData: Serializable?
    ) = start(context, isFinish, activityClass) { putExtra(bundleKey, serializableData) }

    fun navigateActivityWithData(context: Context?, isFinish: Boolean, activityClass: Class<*>, key: String, value: String?) =
        start(context, isFinish, activityClass) { putExtra(key, value) }

    /** For BillsDetailsActivity and FeedBackActivity. */
    fun navigateActivityToBillDetails(
        context: Context?,
        isFinish: Boolean,
        activityClass: Class<*>,
        billNumber: String?,
        shopCode: String?
    ) = start(context, isFinish, activityClass) {
        putExtra(BundleConstants.billNumber, billNumber)
        putExtra(BundleConstants.shopCode, shopCode)
    }

    /** A bill or feedback push: the message's store code is the bill's shop code. */
    fun navigateActivityToBillDetailsFromNotification(
        context: Context?,
        isFinish: Boolean,
        activityClass: Class<*>,
        billNumber: String?,
        shopCode: String?
    ) = navigateActivityToBillDetails(context, isFinish, activityClass, billNumber, shopCode)

    fun navigateActivityToWebView(context: Context?, isFinish: Boolean, activityClass: Class<*>, url: String?, title: String) =
        start(context, isFinish, activityClass) {
            putExtra(BundleConstants.webViewUrl, url)
            putExtra(BundleConstants.webViewTitle, title)
        }

    /** The scanner's answer comes back to the activity with Constants.QR_CODE_SCANNER_REQUEST_CODE. */
    fun navigateActivityForResults(context: Context?, activityClass: Class<*>) {
        val activity = context as? Activity ?: return
        activity.startActivityForResult(Intent(activity, activityClass), Constants.QR_CODE_SCANNER_REQUEST_CODE)
    }

    /** Starts activityClass as the only screen of a new task, e.g. the home screen after a login. */
    fun navigateWithClearingAllActivities(context: Context, activityClass: KClass<*>, isLogin: Boolean) {
        val intent = Intent(context, activityClass.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
