/*
 * Hosts the app's main screen: a non-swipeable view pager of five fragments driven by a bottom
 * navigation bar, with a toolbar whose look follows the home list's scroll position. onCreate
 * wires clicks, handles notification deep links, builds the pager, registers the FCM token, looks
 * for a location, reads the install referrer, starts shake detection, schedules a repeating alarm
 * and requests pop-up data. A location comes either from a cached fix or from one live update; it
 * is stored in currentLocation and preferences and then triggers the dashboard call, which also
 * logs app-open events. Login starts from a scanned QR result or from referrer data and goes
 * through the presenter, whose callbacks (setLoginStatus, showMaintenanceMode, showPopUp) refresh
 * the fragments and views. A tab change logs a "close" for the previous tab before the "open" for
 * the new one.
 */
package com.elnezo.crm.feature.main

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.elnezo.crm.R
import com.elnezo.crm.feature.billsDetails.BillsDetailsActivity
import com.elnezo.crm.feature.blurDialog.PopUpDialogFragment
import com.elnezo.crm.feature.dashboard.DashBoardFragment
import com.elnezo.crm.feature.ecommerce.ECommerceActivity
import com.elnezo.crm.feature.feedBack.FeedBackActivity
import com.elnezo.crm.feature.generateQrBarShake.GenerateQrAndBarCodeWhenShake
import com.elnezo.crm.feature.home.HomeFragment
import com.elnezo.crm.feature.location.LocationFragment
import com.elnezo.crm.feature.more.MoreFragment
import com.elnezo.crm.feature.notification.NotificationFragment
import com.elnezo.crm.feature.search.SearchActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.adapter.MainViewPagerAdapter
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.broadcastReceiver.AlarmReceiver
import com.elnezo.crm.feature.shared.listener.ShakeDetector
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DensityUtils
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PermissionUtils
import com.elnezo.crm.utils.util.PreferenceUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.android.synthetic.main.activity_home.*

class MainActivity : BaseActivity<MainView, MainPresenter>(), MainView, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener, ShakeDetector.Listener, InstallReferrerStateListener {
    // Latest fix seen by this activity. It stays null until the cached location or a live update
    // supplies one, and onResume fetches again only while it is still null.
    var currentLocation: Location? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    // Built in initLocationCallBackListener. onCreate runs that before checkLocationPermission, so
    // the callback exists before any path reaches startLocationUpdates.
    private lateinit var locationCallback: LocationCallback
    // Recreated on every startLocationUpdates call.
    private lateinit var locationRequest: LocationRequest
    // Assigned only when setInstallReferrerListener sees the first-launch flag.
    // onInstallReferrerSetupFinished fires only after that connection starts, so the field is set
    // when read there.
    private lateinit var mReferrerClient: InstallReferrerClient
    private lateinit var alarmIntent: PendingIntent
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun createPresenter(): MainPresenter = MainPresenter()

    private var isMaintenanceModeEnable: Boolean = false
    private var isShaken: Boolean = false
    // Cleared in onResume together with isShaken.
    private var isBarCodeShown: Boolean = false
    // Holds the Constants.FRAGMENT_* index of the tab last opened. saveCloseEvents reads it to log
    // a close for that tab, so it must be updated only after that call. While it is null, no close
    // event is logged.
    private var lastSelectedBottomTab: Int? = null
    // One-shot flag for the live location callback. startLocationUpdates copies its caller's
    // choice here, and the callback clears it after the first dashboard call, so later fixes only
    // update currentLocation.
    private var callDashBoardApi: Boolean = true
    private var alarmMgr: AlarmManager? = null
    // Started in onCreate and stopped in onDestroy.
    private var shakeDetector: ShakeDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setUp and setViewPager, which reach the layout's views through synthetic
        // properties that find nothing until the content view exists.
        setContentView(R.layout.activity_home)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        GlobalUtils.setStatusBarGradient(this)
        setUp()
        getIntentData(intent)
        // Creates homeFragment and the other tab fragments. Later steps and presenter callbacks,
        // such as setHomeFragment, setLoginStatus and callDashBoardApi, read these lateinit
        // fields.
        setViewPager()
        callFcmTokenRegisterApi()
        // Must run before checkLocationPermission, because that path can reach
        // startLocationUpdates, which hands locationCallback to the client.
        initLocationCallBackListener()
        // The referrer is asked only on a first launch, and its answer is used even when the first
        // dashboard call (checkAppOpenForFirstTimeStatus) has cleared the first-launch flag meanwhile.
        setInstallReferrerListener()
        checkLocationPermission()
        initSensorManager()
        setQrCodeStatus()
        initAlarm()
        callPopDialogApi()
    }

    // Assigned by setViewPager, or by callDashBoardApi and setHistoryStatus if still unset. Most
    // methods below access them directly and rely on that having happened.
    lateinit var homeFragment: HomeFragment
    lateinit var locationFragment: LocationFragment
    lateinit var historyFragment: DashBoardFragment
    lateinit var notificationFragment: NotificationFragment
    lateinit var moreFragment: MoreFragment

    override fun onClick(view: View?) {
        run {
            when (view) {
                imvQrCodeScan -> {
                    // Opens only for a logged-in user, which matches setQrCodeStatus hiding the
                    // icon for guests.
                    if (AuthPreference.getUserLoggedIn(this@MainActivity)) {
                        Router.navigateActivity(this@MainActivity, false, GenerateQrAndBarCodeWhenShake::class.java)
                    }
                }
                rllRetry -> {
                    // Retry refreshes both the home dashboard and the history tab's dashboard.
                    // When offline, it shows a message instead.
                    if (NetworkUtil.isNetworkAvailable(this@MainActivity)) {
                        homeFragment.callDashBoardApi()
                        setHistoryStatus()
                    } else {
                        DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                    }

                }
                imvSearch -> {
                    Router.navigateActivity(this, false, SearchActivity::class.java)
                }
            }
        }
    }

    // For each tab: show the page, log a close for the previous tab, log an open for the new one,
    // then record it. This order lets saveCloseEvents still see the old tab. Returning true lets
    // the bottom bar mark the item as selected, and unknown ids return false.
    override fun onNavigationItemSelected(menu: MenuItem): Boolean {
        when (menu.itemId) {
            R.id.menuHome -> {
                // Home uses setHomeFragment rather than setOtherFragment because only the home
                // page keeps the toolbar visible.
                setHomeFragment()
                saveCloseEvents()
                GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_offers))
                lastSelectedBottomTab = Constants.FRAGMENT_OFFERS
            }
            R.id.menuLocation -> {
                setOtherFragment(Constants.FRAGMENT_STORES)
                saveCloseEvents()
                GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_location))
                lastSelectedBottomTab = Constants.FRAGMENT_STORES
            }
            R.id.menuMyHistory -> {
                setOtherFragment(Constants.FRAGMENT_HISTORY)
                saveCloseEvents()
                GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_my_history))
                lastSelectedBottomTab = Constants.FRAGMENT_HISTORY
            }
            R.id.menuNotifications -> {
                setOtherFragment(Constants.FRAGMENT_NOTIFICATION)
                saveCloseEvents()
                GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_notification))
                lastSelectedBottomTab = Constants.FRAGMENT_NOTIFICATION
            }
            R.id.menuMore -> {
                setOtherFragment(Constants.FRAGMENT_MORE)
                saveCloseEvents()
                GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_more))
                lastSelectedBottomTab = Constants.FRAGMENT_MORE
            }
            else -> return false
        }
        return true
    }

    // Maps the stored tab index to its title string for the close event. A null or unrecognised
    // index logs nothing.
    private fun saveCloseEvents() {
        when (lastSelectedBottomTab) {
            Constants.FRAGMENT_OFFERS -> GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.title_offers))
            Constants.FRAGMENT_STORES -> GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.title_location))
            Constants.FRAGMENT_HISTORY -> GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.title_my_history))
            Constants.FRAGMENT_NOTIFICATION -> GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.title_notification))
            Constants.FRAGMENT_MORE -> GlobalUtils.saveLogEvents(this, "close", "pageVisit", getString(R.string.title_more))
        }
    }

    // A scanner result is read as "phone/customerCode" and split on the first slash, e.g.
    // "0123/AB" gives "0123" and "AB". With no slash, both parts are the whole string. The login
    // also sends the stored phone number, the stored code and device info built from the saved
    // location.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constants.QR_CODE_SCANNER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getStringExtra(Constants.QR_CODE_RESULT)
                val phNumber = result?.substringBefore("/")
                val customerCode = result?.substringAfter("/")
                val phoneNo = PreferenceUtils.getPhoneNo(this)
                val otp = PreferenceUtils.getCode(this)
                if (NetworkUtil.isNetworkAvailable(this)) {
                    presenter.doLogin(phNumber, customerCode, phoneNo, otp, GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
                } else {
                    DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }


    // Presenter callback after a login. It reloads the profile, both dashboards, notification
    // categories and FCM registration for the new user, returns to the home page and shows the QR
    // icon.
    override fun setLoginStatus() {

        moreFragment.setLoginLogoutStatus()
        moreFragment.callProfileApi()
        homeFragment.callDashBoardApi()
        notificationFragment.callNotificationCategoryApi(false)
        callFcmTokenRegisterApi()
        setHomeFragment()
        setHistoryStatus()
        setQrCodeStatus()
        // setHomeFragment only moves the pager, so the bottom bar's Home item is checked here.
        // FRAGMENT_OFFERS serves as both the page index and the menu index.
        btmNavigation?.menu?.getItem(Constants.FRAGMENT_OFFERS)?.isChecked = true


    }

    // Only the first grant result is read. If granted and location services are on, it fetches a
    // fix and calls the dashboard. If granted but services are off, it offers the GPS settings. If
    // denied, it defers to PermissionUtils.shouldShowRequestPermissionRationale.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            Constants.LOCATION_PERMISSION_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionUtils.isLocationEnabled(this)) {
                        fetchLocation(true)
                    } else {
                        checkGpsStatus()
                    }
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.shouldShowRequestPermissionRationale(this)
                }
            }
        }
    }

    // Confirming opens the GPS settings, and cancelling does nothing. After the user returns,
    // onResume is the step that retries the fetch.
    private fun checkGpsStatus() {
        val messageString = getString(R.string.text_gps_enable)
        DialogUtil.showConfirmDialogue(this@MainActivity, messageString, {
            PermissionUtils.openGpsSetting(this)
        }, {

        }, true)
    }

    // Retries a location fetch when permission and location services are both available but no fix
    // is held yet, e.g. after GPS was enabled from checkGpsStatus. callApi is false here, so this
    // path stores a location without calling the dashboard. Both shake flags are cleared so a
    // shake can open the QR screen again.
    override fun onResume() {
        super.onResume()
        if (PermissionUtils.hasLocationPermission(this) && PermissionUtils.isLocationEnabled(this)) {
            if (currentLocation == null) {
                fetchLocation(false)
            }
        }
        isShaken = false
        isBarCodeShown = false

    }

    // Presenter callback that stores the FCM token in preferences.
    override fun saveFcmToken(fcmToken: String) {
        PreferenceUtils.setFcmToken(this, fcmToken)


    }

    // Presenter callback that stores the phone number later sent with logins.
    override fun setPhoneNo(phone: String) {
        PreferenceUtils.setPhoneNo(this, phone)
    }

    // setIntent replaces the stored intent so later getIntent calls see the new extras. The deep
    // link is then handled the same way as in onCreate.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        getIntentData(intent)
    }

    // Connects to the install referrer service with this activity as listener. The outcome arrives
    // in onInstallReferrerSetupFinished.
    private fun setInstallReferrerListener() {
        if (PreferenceUtils.isFirstLaunch(this)) {
            mReferrerClient = InstallReferrerClient.newBuilder(this).build()
            mReferrerClient.startConnection(this)
        }


    }

    override fun hearShake() {
        // isShaken stops repeated shakes from opening the QR screen again until onResume resets
        // it.
        if (AuthPreference.getUserLoggedIn(this) && !isShaken) {
            if (AuthPreference.getUserLoggedIn(this)) {
                Router.navigateActivity(this, false, GenerateQrAndBarCodeWhenShake::class.java)
            }

            isShaken = true
        }
    }

    // Schedules an inexact repeating broadcast to AlarmReceiver on the elapsed-realtime clock,
    // which counts through sleep and wakes the device. The PendingIntent uses the same intent and
    // request code 0 each time, so a new onCreate replaces the existing alarm rather than adding
    // another.
    private fun initAlarm() {
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlarmReceiver::class.java)
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0)
        alarmMgr?.apply {
            // Repeats every 30 seconds, first run 30 seconds from now
            setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() +
                    Constants.ALARM_TIME,
                Constants.ALARM_TIME.toLong(), alarmIntent)
        }
    }

    // Only an OK response is handled, and any other code is ignored. The referrer is used only
    // when both the install-begin and click timestamps are non-zero; the checks compare their
    // string form with "0".
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                val response = mReferrerClient.installReferrer
                val installPackageTimeStamp = response.installBeginTimestampSeconds.toString()
                val clickPackageTimeStamp = response.referrerClickTimestampSeconds.toString()
                if (installPackageTimeStamp != "0") {
                    if (clickPackageTimeStamp != "0") {
                        // The connection was started only on a first launch (setInstallReferrerListener).
                        if (NetworkUtil.isNetworkAvailable(this)) {
                            val result = response.installReferrer
                            // The referrer is read as "…/sl/phone/customerCode", e.g.
                            // "x/sl/0123/AB" gives "0123" and "AB". Login runs only when both
                            // parts are non-empty, and it sends an empty OTP.
                            val stringWithoutPref = result?.substringAfter("/sl/")
                            val phNumber = stringWithoutPref?.substringBefore("/")
                            val customerCode = stringWithoutPref?.substringAfter("/")
                            val phoneNo = PreferenceUtils.getPhoneNo(this)
                            if (!phNumber.isNullOrEmpty() && !customerCode.isNullOrEmpty())
                                presenter.doLogin(phNumber, customerCode, phoneNo, "", GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
                        } else {
                            DialogUtil.showMessageDialog(this, getString(R.string.text_no_Internet))
                        }
                        // Cleared even when offline, so the referrer is not read again on later
                        // launches.
                        PreferenceUtils.setIsFirstLaunch(this, false)
                    }
                }
                mReferrerClient.endConnection()

            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {

    }

    // The detector reports shakes to hearShake. It is kept in a field so onDestroy can stop it.
    private fun initSensorManager() {
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        shakeDetector = ShakeDetector(this)
        shakeDetector?.start(sensorManager)
    }

    override fun onDestroy() {
        shakeDetector?.stop()
        super.onDestroy()
    }

    // Each batch of locations leaves its last entry in currentLocation. Only while
    // callDashBoardApi is true does the callback call the dashboard and save the fix, and it then
    // clears the flag.
    private fun initLocationCallBackListener() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    for (location in locationResult.locations) {
                        currentLocation = location
                    }
                    if (callDashBoardApi) {
                        callDashBoardApi()
                        PreferenceUtils.setLocation(this@MainActivity, currentLocation)
                        callDashBoardApi = false
                    }
                }
            }
        }
    }

    // Asks for a single update (numUpdates 1) at balanced accuracy with a 1000 ms interval. It
    // returns silently when neither fine nor coarse permission is granted. A null looper delivers
    // the callback on the calling thread's looper.
    private fun startLocationUpdates(callApi: Boolean) {
        callDashBoardApi = callApi
        locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.numUpdates = 1
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)


    }

    // Routes a notification tap by its type extra. "promotion" and "normal" split the value on its
    // first slash, e.g. "5/SALE" opens ECommerceActivity with type "5" and offer code "SALE".
    // "feedback" and "billDetail" need both the value and a store code. A missing or unknown type
    // does nothing.
    private fun getIntentData(intent: Intent?) {
        val bundle = intent?.extras
        val notificationValue = bundle?.getString(BundleConstants.notificationValue)
        val type = bundle?.getString(BundleConstants.notificationType)
        val storeCode = bundle?.getString(BundleConstants.storeCode)
        if (!type.isNullOrEmpty()) {
            when (type) {
                "promotion" -> {
                    if (!notificationValue.isNullOrEmpty()) {
                        val categoryId = notificationValue.substringBefore("/")
                        val offerCode = notificationValue.substringAfter("/")
                        val intent = Intent(this, ECommerceActivity::class.java)
                        intent.putExtra(BundleConstants.offerCode, offerCode)
                        intent.putExtra(BundleConstants.eCommerceType, categoryId)
                        startActivity(intent)
                    }
                }
                "normal" -> {
                    if (!notificationValue.isNullOrEmpty()) {
                        val categoryId = notificationValue.substringBefore("/")
                        val offerCode = notificationValue.substringAfter("/")
                        val intent = Intent(this, ECommerceActivity::class.java)
                        intent.putExtra(BundleConstants.offerCode, offerCode)
                        intent.putExtra(BundleConstants.eCommerceType, categoryId)
                        startActivity(intent)
                    }
                }
                "feedback" -> {
                    if (!notificationValue.isNullOrEmpty() && !storeCode.isNullOrEmpty()) {
                        Router.navigateActivityToBillDetailsFromNotification(this, false, FeedBackActivity::class.java, notificationValue, storeCode)
                    }
                }
                "billDetail" -> {
                    if (!notificationValue.isNullOrEmpty() && !storeCode.isNullOrEmpty()) {
                        Router.navigateActivityToBillDetailsFromNotification(this, false, BillsDetailsActivity::class.java, notificationValue, storeCode)
                    }
                }
            }
        }
    }


    // Tries the cached last location first, and a found fix triggers the dashboard call only when
    // callApi is true. Without fine or coarse permission, nothing happens.
    private fun fetchLocation(callApi: Boolean) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        fusedLocationClient?.lastLocation?.addOnCompleteListener { task ->
            val location: Location? = if (task.isSuccessful) task.result else null
            // lastLocation is null when no cached fix exists or the request failed. In that case one
            // live update is requested, passing the same callApi choice along.
            if (location != null) {
                currentLocation = location
                PreferenceUtils.setLocation(this, location)
                if (callApi)
                    callDashBoardApi()
            } else {
                startLocationUpdates(callApi)
            }

        }
    }

    // Registers this activity for view clicks and bottom-bar selections. The safe calls skip any
    // view the synthetic lookup does not find.
    private fun setUp() {
        rllNotification?.setOnClickListener(this)
        btmNavigation?.setOnNavigationItemSelectedListener(this)
        imvQrCodeScan?.setOnClickListener(this)
        rllRetry?.setOnClickListener(this)
        imvSearch?.setOnClickListener(this)
    }

    // Shows the QR icon only to logged-in users. setLoginStatus runs it again after a login.
    private fun setQrCodeStatus() {
        if (AuthPreference.getUserLoggedIn(this))
            imvQrCodeScan?.viewVisible()
        else
            imvQrCodeScan?.viewGone()
    }

    // Fetches the instance ID token asynchronously. When the token is non-empty and the device is
    // online, it is sent with the logged-in user id to the presenter; a failure is only logged. It
    // runs at start and again after login, so the token is sent with the new user id.
    private fun callFcmTokenRegisterApi() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("jp", "getInstanceId failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new Instance ID token
            val token = task.result?.token ?: ""
            if (token.isNotEmpty()) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    val userid = AuthPreference.getLoggedInUserId(this)
                    presenter.subscribeFcmToken(token, userid)
                }

            }
        }

    }

    // If permission is granted and location is on, it fetches a fix and then calls the dashboard.
    // If location is off, it offers the GPS settings. Without permission, it requests it, and
    // onRequestPermissionsResult handles the answer for LOCATION_PERMISSION_CODE.
    private fun checkLocationPermission() {
        if (PermissionUtils.hasLocationPermission(this)) {
            if (PermissionUtils.isLocationEnabled(this)) {
                fetchLocation(true)
            } else {
                checkGpsStatus()
            }
        } else {
            PermissionUtils.requestLocationPermission(this)

        }
    }



    // Restyles the toolbar from the home list's first visible position (0, the top, gives the
    // gradient look), shows the toolbar and moves to the home page. Needs homeFragment to be set.
    fun setHomeFragment() {
        setToolBarStatus(homeFragment.firstVisibleItemPosition)
        rllToolBar?.visibility = View.VISIBLE
        rllToolBarView?.visibility = View.VISIBLE
        viewPagerContainer.setCurrentItem(Constants.FRAGMENT_OFFERS)
    }

    // Hides the toolbar for any page other than home. The history page gets the gradient status
    // bar and the others a white one. Home's video is paused because its page stays alive
    // offscreen.
    private fun setOtherFragment(position: Int) {
        rllToolBar?.visibility = View.GONE
        rllToolBarView?.visibility = View.GONE
        viewPagerContainer?.setCurrentItem(position)
        if (position == Constants.FRAGMENT_HISTORY) {
            run { GlobalUtils.setStatusBarGradient(this) }
        } else {
            run { GlobalUtils.setStatusBarColorWhite(this) }
        }
        if (::homeFragment.isInitialized) {
            homeFragment.pauseVideo()
        }


    }

    // Adds pages in the order home, location, history, notification, more. The
    // Constants.FRAGMENT_* values serve as both page and menu indices, so this order must agree
    // with them. A fragment that is already set is reused rather than replaced.
    private fun setViewPager() {
        val mainViewPagerAdapter = MainViewPagerAdapter(supportFragmentManager)
        if (!::homeFragment.isInitialized)
            homeFragment = HomeFragment()
        mainViewPagerAdapter.addFragment(homeFragment)

        if (!::locationFragment.isInitialized)
            locationFragment = LocationFragment()
        mainViewPagerAdapter.addFragment(locationFragment)

        if (!::historyFragment.isInitialized)
            historyFragment = DashBoardFragment()
        mainViewPagerAdapter.addFragment(historyFragment)

        if (!::notificationFragment.isInitialized)
            notificationFragment = NotificationFragment()

        mainViewPagerAdapter.addFragment(notificationFragment)

        if (!::moreFragment.isInitialized)
            moreFragment = MoreFragment()
        mainViewPagerAdapter.addFragment(moreFragment)
        // With paging off, pages change only through the bottom bar. An offscreen limit of 5 keeps
        // all five pages alive.
        viewPagerContainer?.setPagingEnabled(false)
        viewPagerContainer.adapter = mainViewPagerAdapter
        viewPagerContainer.offscreenPageLimit = 5
        // A logged-in user starts on history and a guest on home. The open event is logged here
        // because checking a menu item does not invoke the selection listener.
        if (AuthPreference.getUserLoggedIn(this)) {
            setOtherFragment(Constants.FRAGMENT_HISTORY)
            lastSelectedBottomTab = Constants.FRAGMENT_HISTORY
            btmNavigation?.menu?.getItem(Constants.FRAGMENT_HISTORY)?.isChecked = true
            GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_my_history))
        } else {
            lastSelectedBottomTab = Constants.FRAGMENT_OFFERS
            GlobalUtils.saveLogEvents(this, "open", "pageVisit", getString(R.string.title_offers))
            viewPagerContainer.setCurrentItem(Constants.FRAGMENT_OFFERS)
        }


    }

    // Refreshes the history dashboard without the swipe flag or a loading indicator, creating the
    // fragment first if it is unset.
    private fun setHistoryStatus() {
        if (!::historyFragment.isInitialized) {
            historyFragment = DashBoardFragment()
            historyFragment.callDashBoardApi(isSwipeToRefresh = false, showLoading = false)
        } else {
            historyFragment.callDashBoardApi(isSwipeToRefresh = false, showLoading = false)
        }


    }

    // Position 0 (list at the top) gives the gradient toolbar with the white logo and white QR
    // icon. Any other position gives a white toolbar with the primary logo and the plain QR icon.
    fun setToolBarStatus(position: Int) {
        if (position == 0) {

            rllToolBar?.setBackgroundResource(R.drawable.home_toolbar_gradient_background)
            imvElnezoLogo?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_elnezo_logo_white))
            GlobalUtils.setStatusBarGradient(this)
            imvQrCodeScan?.setImageResource(R.drawable.ic_qrcode_white_icon)
        } else {
            rllToolBar?.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
            imvElnezoLogo?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_elnezo_logo_primary))
            GlobalUtils.setStatusBarColorWhite(this)
            imvQrCodeScan?.setImageResource(R.drawable.ic_qr_code)
        }
    }

    // Presenter callback: shows the maintenance layout over the home page, hides the bottom bar
    // and toolbar, and hides home's swipe refresh. GlobalUtils.getAnimationStatus selects either
    // the Lottie view or the static image.
    override fun showMaintenanceMode(titleMsg: String, descriptionMsg: String) {
        rllMaintenanceMode.viewVisible()
        txvMaintenanceModeTitle?.text = titleMsg
        txvMaintenanceModeDetails?.text = descriptionMsg
        setHomeFragment()
        btmNavigation?.viewGone()
        rllToolBar?.viewGone()
        homeFragment.maintenanceMode = true
        homeFragment.swipeToRefreshInvisible()
        btmNavigation?.menu?.getItem(Constants.FRAGMENT_OFFERS)?.isChecked = true
        if (GlobalUtils.getAnimationStatus(this)) {
            imvMaintenanceMode?.viewGone()
            lottieAnimationViewMaintenanceMode?.viewVisible()
            val metrics = DensityUtils.getScreenHeight(this)
            val dpHeight = DensityUtils.pxTodip(this, metrics)
            // The height is the screen height in dp × 0.813449, minus 90, converted back to px;
            // e.g. 800 dp gives 650.76 − 90 = 560.76 dp.
            val percentageHeight = dpHeight * 0.813449f
            lottieAnimationViewMaintenanceMode.layoutParams.height = DensityUtils.dipTopx(this, percentageHeight - 90)

        } else {
            imvMaintenanceMode?.viewVisible()
            lottieAnimationViewMaintenanceMode?.viewGone()
            val metrics = DensityUtils.getScreenHeight(this)
            val dpHeight = DensityUtils.pxTodip(this, metrics)
            val percentageHeight = dpHeight * 0.813449f
            imvMaintenanceMode.layoutParams.height = DensityUtils.dipTopx(this, percentageHeight - 90)

        }

        isMaintenanceModeEnable = true
    }

    // Shown only when data.status is true; a null data or status counts as false.
    override fun showPopUp(popUpData: PopUpData) {
        if (popUpData.data?.status == true) {
            val popUpDialogFragment = PopUpDialogFragment().newInstance(4, 2.0f, true, false, popUpData)
            popUpDialogFragment?.show(supportFragmentManager, Constants.blurFragmentTag)
        }
    }

    // Reverses the view changes of showMaintenanceMode and makes home's swipe refresh visible
    // again.
    fun hideMaintenanceMode() {
        homeFragment.maintenanceMode = false
        rllMaintenanceMode?.viewGone()
        btmNavigation.viewVisible()
        homeFragment.swipeToRefreshVisible()
        rllToolBar.viewVisible()
    }

    // Runs once a location is known: refreshes the home dashboard, logs the first-time open if the
    // flag is still set, and logs an app open. It creates homeFragment if unset so location
    // callbacks can call it.
    fun callDashBoardApi() {
        if (!::homeFragment.isInitialized)
            homeFragment = HomeFragment()
        homeFragment.callDashBoardApi()
        checkAppOpenForFirstTimeStatus()
        setAppLogForAppOpen()
    }

    private fun setAppLogForAppOpen() {
        GlobalUtils.saveLogEvents(this, "open", "appOpen", "")
    }

    // Logs firstTimeAppOpen and clears the first-launch preference, so later calls skip it.
    // setInstallReferrerListener reads the same preference.
    private fun checkAppOpenForFirstTimeStatus() {
        if (PreferenceUtils.isFirstLaunch(this)) {
            GlobalUtils.saveLogEvents(this, "open", "firstTimeAppOpen", "")
            PreferenceUtils.setIsFirstLaunch(this, false)
        }
    }

    // Requests pop-up data only when online. When offline, nothing is requested and no message is
    // shown.
    private fun callPopDialogApi() {
        if (NetworkUtil.isNetworkAvailable(this))
            presenter.getPopUpData(GlobalUtils.getDeviceInfo(Location(PreferenceUtils.getLocation(this)), this))
    }

    // Shows the notification tab's no-internet layout. Needs notificationFragment to have been set
    // by setViewPager.
    fun showNotificationNoInternetLayout() {
        notificationFragment.showNoInternetLayout()
    }
}
