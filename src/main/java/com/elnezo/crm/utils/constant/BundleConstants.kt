package com.elnezo.crm.utils.constant

/**
 * Intent extra keys. notificationValue, notificationType and storeCode equal the data keys of a
 * push message ("value", "type", "storeCode"), so a tap on a notification that the system posted
 * by itself (app in the background) still carries them to MainActivity under the same names.
 */
object BundleConstants {

    const val appInfo = "appInfo"

    const val billNumber = "billNumber"
    const val shopCode = "shopCode"

    const val offerCode = "offerCode"
    const val eCommerceType = "eCommerceType"

    const val feedBackId = "feedBackId"

    const val notificationValue = "value"
    const val notificationType = "type"
    const val storeCode = "storeCode"

    /** Read by WebViewActivity; written by Router.navigateActivityToWebView. */
    const val webViewUrl = "webViewUrl"
    const val webViewTitle = "webViewTitle"
}
