package com.elnezo.crm.utils.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.text.HtmlCompat

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.request.DeviceInfo
import com.elnezo.crm.feature.shared.model.request.SmartLinkRequest
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackData
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackPost
import com.elnezo.crm.feature.shared.model.request.feedback.FeedBackPostData
import com.elnezo.crm.feature.shared.model.request.log.ActivityLog
import com.elnezo.crm.feature.shared.model.request.log.AppLogRecords
import com.elnezo.crm.feature.shared.model.request.log.AppLogValue
import com.elnezo.crm.feature.shared.model.request.login.GenerateAccessToken
import com.elnezo.crm.feature.shared.model.request.login.GenerateAccessTokenRequest
import com.elnezo.crm.feature.shared.model.request.login.LoginData
import com.elnezo.crm.feature.shared.model.request.login.LoginRequest
import com.elnezo.crm.feature.shared.model.request.smartLink.ApiData
import com.elnezo.crm.feature.shared.model.request.smartLink.MetaData
import com.elnezo.crm.feature.shared.model.request.smartLink.RegisterPostData
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocationsData
import com.elnezo.crm.feature.shared.model.response.error.Errors
import com.elnezo.crm.feature.shared.model.response.error.NotificationError
import com.elnezo.crm.feature.shared.model.response.history.HistoryDataDetails
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.model.response.notification.NotificationData
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.RecentPurchaseHistoryM
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.utils.constant.Constants
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

import java.net.URL
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import okhttp3.ResponseBody

/**
 * Helpers shared by the screens, presenters and repositories: request bodies, device info, the
 * activity log, date labels, list grouping, view sizing and outside links.
 *
 * Dates from the server are read as "yyyy-MM-dd'T'HH:mm:ss" (anything after the seconds, such as
 * ".000Z", is ignored), "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd", in the device's time zone, the same
 * way HomeAdapter reads its timer dates. A date that fits none of them is shown as it came.
 */
object GlobalUtils {

    private val gson = Gson()

    // The login bodies use the client values that GenerateAccessToken carries as its defaults.
    private val clientDefaults = GenerateAccessToken()

    private const val UNEXPECTED_ERROR = "Unexpected error occurred. Please try again later."

    private val serverDatePatterns = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    /***** request bodies *****/

    fun buildGson(obj: Any?): JsonObject = gson.toJsonTree(obj).asJsonObject

    fun buildJsonString(obj: Any?): String = gson.toJson(obj)

    fun getSmartLinkPostModel(phone: String): SmartLinkRequest =
        SmartLinkRequest(
            getMetaData(),
            RegisterPostData(phone, clientDefaults.clientId ?: "", clientDefaults.clientSecret, clientDefaults.grantType)
        )

    fun getLoginRequest(userId: String?, token: String?, phone: String?, code: String?): LoginRequest =
        LoginRequest(
            getMetaData(),
            LoginData(
                userId, token, phone, code,
                clientDefaults.clientId ?: "", clientDefaults.clientSecret, clientDefaults.grantType
            )
        )

    fun getAccessTokenRequest(generateAccessToken: GenerateAccessToken): GenerateAccessTokenRequest =
        GenerateAccessTokenRequest(getMetaData(), generateAccessToken)

    fun getFeedBackData(billNumber: String, storeCode: String, feedBackList: List<FeedBackData?>): FeedBackPostData =
        FeedBackPostData(FeedBackPost(billNumber, storeCode, feedBackList.filterNotNull()))

    private fun getMetaData(): MetaData = MetaData("", "", ApiData("1"))

    /**
     * The location sent is "lat,lng". Most callers pass Location(PreferenceUtils.getLocation(ctx)),
     * which carries the stored "lat,lng" text as its provider and no coordinates; a null location
     * also falls back to the stored text.
     */
    fun getDeviceInfo(location: Location?, context: Context?): DeviceInfo {
        val latLong = when {
            location == null -> storedLatLong(context)
            location.latitude != 0.0 || location.longitude != 0.0 -> "${location.latitude},${location.longitude}"
            else -> latLongOrEmpty(location.provider)
        }
        return DeviceInfo(
            Build.VERSION.RELEASE ?: "",
            Build.VERSION.SDK_INT.toString(),
            "${Build.MANUFACTURER} ${Build.MODEL}",
            "Android",
            context?.packageName ?: "",
            latLong,
            getDeviceId(context)
        )
    }

    private fun getDeviceId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    private fun storedLatLong(context: Context?): String = latLongOrEmpty(PreferenceUtils.getLocation(context))

    // PreferenceUtils stores "null,null" for a missing fix and "" before the first one.
    private fun latLongOrEmpty(text: String?): String {
        if (text == null) return ""
        val parts = text.split(",")
        return if (parts.size == 2 && parts.all { it.trim().toDoubleOrNull() != null }) text else ""
    }

    /***** error bodies *****/

    /**
     * The first error's detail from an {"errors":[...]} body, or a message naming the HTTP code.
     * The body can be read only once.
     */
    fun getErrorMessage(responseBody: ResponseBody, code: String): String? {
        val detail = try {
            gson.fromJson(responseBody.string(), Errors::class.java)?.errors?.firstOrNull()?.detail
        } catch (e: JsonParseException) {
            null
        }
        return detail ?: "$UNEXPECTED_ERROR ($code)"
    }

    /** The "message" of a {"message": "..."} body. */
    fun getErrorMessageNotification(responseBody: ResponseBody): String? =
        try {
            gson.fromJson(responseBody.string(), NotificationError::class.java)?.message ?: UNEXPECTED_ERROR
        } catch (e: JsonParseException) {
            UNEXPECTED_ERROR
        }

    /***** activity log *****/

    fun getCurrentDateForLog(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(Date())

    fun getLogData(
        context: Context?,
        sessionId: String,
        action: String,
        label: String?,
        date: String,
        category: String?
    ): ActivityLog =
        ActivityLog(
            sessionId = sessionId,
            date = date,
            deviceId = getDeviceId(context),
            deviceLatLong = storedLatLong(context),
            category = category,
            action = action,
            label = label,
            userId = AuthPreference.getLoggedInUserId(context),
            deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        )

    /** Appends one record to the log file that AlarmReceiver uploads. */
    fun saveLogEvents(context: Context?, action: String, category: String?, label: CharSequence?) {
        val log = getLogData(
            context, PreferenceUtils.getSessionId(context), action, label?.toString(),
            getCurrentDateForLog(), category
        )
        FileFunctions.saveToLog(buildJsonString(log), context)
    }

    /**
     * Turns the log file (one ActivityLog JSON per line, as FileFunctions.saveToLog writes it) into
     * the {"records":[{"value":{...}}]} upload body. Lines that are not a record are skipped.
     */
    fun getAppLogRecords(fileContent: String?, context: Context?): String? {
        val records = fileContent.orEmpty().lines()
            .filter { it.isNotBlank() }
            .mapNotNull {
                try {
                    gson.fromJson(it, ActivityLog::class.java)
                } catch (e: JsonParseException) {
                    null
                }
            }
            .map { AppLogValue(it) }
        return buildJsonString(AppLogRecords(records))
    }

    /***** dates *****/

    private fun parseServerDate(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        for (pattern in serverDatePatterns) {
            val format = SimpleDateFormat(pattern, Locale.ENGLISH)
            format.isLenient = false
            try {
                return format.parse(date.trim())
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    private fun formatServerDate(date: String?, pattern: String): String {
        val parsed = parseServerDate(date) ?: return date ?: ""
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(parsed)
    }

    /** "12 Mar 2024": the purchase-history group header and the feedback-history date. */
    fun getFormattedDateForHistory(date: String?): String = formatServerDate(date, "dd MMM yyyy")

    /** "Tue, 12 Mar 2024" */
    fun getFormattedDateForHistoryWithDays(date: String?): String = formatServerDate(date, "EEE, dd MMM yyyy")

    fun getFormattedDateForRecentVisit(date: String?): String = formatServerDate(date, "dd MMM yyyy")

    fun getFormattedDateForBillDetails(date: String?): String = formatServerDate(date, "dd MMM yyyy")

    /** "02:30 PM" */
    fun getFormattedBillTime(date: String?): String = formatServerDate(date, "hh:mm a")

    /** "Tuesday, 12 Mar 2024": the notification group header. */
    fun getFormattedNotificationHeaderDate(date: String?): String = formatServerDate(date, "EEEE, dd MMM yyyy")

    fun getNotificationDate(date: String?): String = formatServerDate(date, "dd MMM yyyy")

    fun getNotificationTime(date: String?): String = formatServerDate(date, "hh:mm a")

    /***** lists *****/

    /**
     * The bills with a date header (a String, the same text as getFormattedDateForHistory) before
     * each run of bills of one day. The first element is always a header.
     */
    fun getFilteredDataOfHistory(list: List<HistoryDataDetails>): MutableList<Any> {
        val result = mutableListOf<Any>()
        var lastHeader: String? = null
        for (bill in list) {
            val header = getFormattedDateForHistory(bill.billdate ?: "")
            if (header != lastHeader) {
                result.add(header)
                lastHeader = header
            }
            result.add(bill)
        }
        return result
    }

    /** Like getFilteredDataOfHistory, with getFormattedNotificationHeaderDate headers. */
    fun getFilterDataOfNotification(list: List<NotificationData>): MutableList<Any> {
        val result = mutableListOf<Any>()
        var lastHeader: String? = null
        for (notification in list) {
            val header = getFormattedNotificationHeaderDate(notification.createdAt ?: "")
            if (header != lastHeader) {
                result.add(header)
                lastHeader = header
            }
            result.add(notification)
        }
        return result
    }

    /** One row per visit, in the order of data.items, then the see-more row when there is one. */
    fun getRecentPurchaseHistoryAdapterList(data: UserPurchaseHistoryData): MutableList<RecentPurchaseHistoryM> {
        val result = data.items.map {
            RecentPurchaseHistoryM(Constants.recentVisitBillsList, it, it.link ?: "")
        }.toMutableList()
        data.seeMore?.let {
            result.add(RecentPurchaseHistoryM(Constants.seeMoreBillHistory, null, it.link ?: ""))
        }
        return result
    }

    fun getDashBoardActiveOffersList(data: UserPurchaseHistoryData): List<Items> =
        data.items.map { Items(image = it.image, titles = it.titles ?: emptyList(), link = it.link) }

    /** Sets each store's distance in km (one decimal) from location and sorts nearest first. */
    fun sortLocationData(list: List<ElneZoLocationsData>, location: Location?): MutableList<ElneZoLocationsData> {
        if (location == null) return list.toMutableList()
        val results = FloatArray(1)
        for (store in list) {
            val latitude = store.latitude?.toDoubleOrNull()
            val longitude = store.longitude?.toDoubleOrNull()
            store.distance = if (latitude != null && longitude != null) {
                Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, results)
                (results[0] / 100f).roundToInt() / 10f
            } else null
        }
        return list.sortedWith(compareBy(nullsLast<Float>()) { it.distance }).toMutableList()
    }

    /** Decoded query parameters of url. */
    fun splitQuery(url: URL): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        url.query?.split("&")?.forEach { pair ->
            if (pair.isEmpty()) return@forEach
            val index = pair.indexOf("=")
            val key = if (index >= 0) pair.substring(0, index) else pair
            val value = if (index >= 0) pair.substring(index + 1) else ""
            result[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return result
    }

    /***** app and device *****/

    /** False when the system animator duration scale is 0 (animations turned off). */
    fun getAnimationStatus(context: Context): Boolean =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f

    fun getAppVersionCode(context: Context?): String =
        try {
            context?.let {
                PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0)).toString()
            } ?: "0"
        } catch (e: PackageManager.NameNotFoundException) {
            "0"
        }

    fun getAppVersionName(context: Context?): String =
        try {
            context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

    /***** views *****/

    fun setStatusBarColorWhite(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** The brand-coloured status bar, with light icons, that goes with the gradient toolbar. */
    fun setStatusBarGradient(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimary)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    fun hideKeyboard(activity: Activity, view: View?) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val windowToken = view?.windowToken ?: activity.currentFocus?.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun showSoftKeyBoard(view: View?, context: Context) {
        view ?: return
        view.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun getColoredSpanned(text: String, color: String): String = "<font color='$color'>$text</font>"

    fun setHtmlText(html: String, textView: TextView?) {
        textView?.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** The first row of the feed sits flush at the top; later rows keep a 10 dp gap above. */
    fun setViewMargin(position: Int, context: Context?, view: View?) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = if (position == 0) 0 else DensityUtils.dipTopx(context, 10f)
        view.layoutParams = params
    }

    /** size is "width,height" in dp; the height is applied. */
    fun setViewHeight(size: String?, context: Context?, view: ImageView?) {
        val height = size?.substringAfter(",")?.trim()?.toFloatOrNull() ?: return
        view?.layoutParams?.height = DensityUtils.dipTopx(context, height)
        view?.requestLayout()
    }

    /** size is "width,height" in dp; both are applied. */
    fun setHeightWidth(size: String?, context: Context?, view: ImageView?) {
        val width = size?.substringBefore(",")?.trim()?.toFloatOrNull() ?: return
        val height = size.substringAfter(",").trim().toFloatOrNull() ?: return
        view?.layoutParams?.width = DensityUtils.dipTopx(context, width)
        view?.layoutParams?.height = DensityUtils.dipTopx(context, height)
        view?.requestLayout()
    }

    /** Height = screen width × ratio. */
    fun setImageHeight(activity: Activity, image: ImageView?, ratio: Double) {
        image?.layoutParams?.height = (DensityUtils.getScreenWidth(activity) * ratio).toInt()
        image?.requestLayout()
    }

    /** The pop-up banner is square and as wide as the screen. */
    fun getBannerImageHeight(context: Context?): Int = DensityUtils.getScreenWidth(context)

    /***** outside apps and links *****/

    // Opens url, in the app named by packageName when it is installed, else in any app for it.
    private fun openUrl(context: Context?, url: String?, packageName: String? = null) {
        if (context == null || url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (packageName != null) {
            try {
                context.startActivity(Intent(intent).setPackage(packageName))
                return
            } catch (e: ActivityNotFoundException) {
                // not installed: fall through
            }
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // nothing on the device opens this link
        }
    }

    fun openLink(link: String?, context: Context?) = openUrl(context, link)

    fun openInWeb(url: String, context: Context?) = openUrl(context, url)

    fun getFacebookIntent(context: Context?, url: String) = openUrl(context, url, "com.facebook.katana")

    fun navigateInstagramLink(context: Context?, url: String) = openUrl(context, url, "com.instagram.android")

    fun openYoutubeLink(context: Context?, url: String) = openUrl(context, url, "com.google.android.youtube")

    /** A Messenger chat with the store's Facebook page (the page of SocialLinks' Facebook link). */
    fun sendMessageToMessenger(context: Context) {
        val page = SocialLinks.elnezoFacebookUrlFromApi.trimEnd('/').substringAfterLast('/')
        openUrl(context, "https://m.me/$page", "com.facebook.orca")
    }

    fun openGoogleMap(context: Context?) =
        openUrl(context, Constants.googleMapSearchUrl, "com.google.android.apps.maps")

    /** latLng is "lat,lng". */
    fun openGoogleMapWithLocation(context: Context?, latLng: String) =
        openUrl(context, "https://www.google.com/maps/search/?api=1&query=$latLng", "com.google.android.apps.maps")

    fun phoneCall(phoneNo: String, context: Context?) {
        if (context == null || phoneNo.isBlank()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNo.trim()}"))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no dialer on the device
        }
    }

    /** The result comes back to activity with request code Constants.CAMERA_PIC_REQUEST. */
    fun openCamera(activity: Activity, uri: Uri?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, Constants.CAMERA_PIC_REQUEST)
    }

    /** The result comes back to activity with request code Constants.PICK_IMAGE. */
    fun openGallery(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, Constants.PICK_IMAGE)
    }
}
