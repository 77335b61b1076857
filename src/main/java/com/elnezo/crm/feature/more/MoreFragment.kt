/*
 * Drives the account and info tab of the main screen: it shows the signed-in user's profile or
 * guest labels, opens web pages, feedback and QR screens, and handles logout. The tab lives in a
 * pager, and its profile is requested once, the first time it is both visible and has a view. The
 * MorePresenter does the network work, and the MoreView callbacks here receive the results.
 * setProfileData fills the header and turns the customer's stores into geofences that are handed
 * to Play services. Every clickable item shares a single click handler, and items are shown or
 * hidden by the login state that AuthPreference stores.
 */
package com.elnezo.crm.feature.more

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity
import com.elnezo.crm.feature.feedBackHistory.FeedBackHistoryActivity
import com.elnezo.crm.feature.generalFeedback.GeneralFeedBackActivity
import com.elnezo.crm.feature.generateQrBarShake.GenerateQrAndBarCodeWhenShake
import com.elnezo.crm.feature.generateQrcode.QrCodeGeneratorActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.scanQrCodeToLogin.ScanQrCodeToLoginActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.base.BaseFragment
import com.elnezo.crm.feature.shared.broadcastReceiver.GeofenceBroadcastReceiver
import com.elnezo.crm.feature.shared.model.GeoLocationM
import com.elnezo.crm.feature.shared.model.response.profile.UserProfile
import com.elnezo.crm.feature.webview.WebViewActivity
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.extensions.disableForTwoSeconds
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DialogUtil
import com.elnezo.crm.utils.util.GeofenceErrorMessages
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PermissionUtils
import com.elnezo.crm.utils.util.PreferenceUtils
import com.elnezo.crm.utils.util.SocialLinks
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.util.HashMap

/**
 * MVP view for the tab; it is its own click listener, so one onClick dispatches all menu items by
 * comparing view identity.
 */
class MoreFragment : BaseFragment<MoreView, MorePresenter>(), MoreView, View.OnClickListener {
    /**
     * Cleared by the first profile request so that later visibility changes do not reload the
     * profile.
     */
    private var isFirstTime = true
    /**
     * Inflated once and kept for the fragment's lifetime, so a recreated view reuses the same
     * widgets and their state.
     */
    lateinit var myView: View
    /**
     * Store code mapped to centre and radius. It is rebuilt from scratch on each setProfileData
     * call, so it never mixes stores from two profiles.
     */
    var geoLocations: HashMap<String, GeoLocationM>? = null


    override fun createPresenter(): MorePresenter {
        return MorePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // On a second onCreateView the kept layout is returned as is; onViewCreated then runs
        // setup again, which only re-attaches the same listener.
        if (!this::myView.isInitialized) {
            myView = inflater.inflate(R.layout.fragment_more, container, false)
        }


        return myView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
        setLoginLogoutStatus()
        // A tab that the pager showed before its view existed loads now.
        if (userVisibleHint) setUserVisibleHint(true)
    }


    override fun hideMaintenanceMode() {

    }


    /**
     * Only shows the banner; the scroll view keeps whatever visibility callProfileApi gave it,
     * which is hidden for a logged-in user.
     */
    override fun showNoInternetView() {
        requireView().findViewById<RelativeLayout?>(R.id.rllNoInternet)?.let {
            it.viewVisible()
        }
    }

    /**
     * The profile is requested only the first time the tab is visible with its view. isFirstTime is
     * cleared whether or not the request could be sent; after that, only the rllTryAgain button
     * requests it again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager can call this before onCreateView, when view is null; onViewCreated replays
        // the call once the view exists.
        if (isVisibleToUser && view != null) {
            if (isFirstTime) {
                callProfileApi()
                isFirstTime = false
            }
        }
    }

    /**
     * Logged-in users get a network profile request, and guests get the guest labels straight
     * away. The content is hidden while the request runs and is revealed by setProfileData.
     */
    fun callProfileApi() {
        if (AuthPreference.getUserLoggedIn(context)) {
            requireView().findViewById<ScrollView?>(R.id.scvMore)?.let { it.visibility = View.GONE }

            if (NetworkUtil.isNetworkAvailable(context)) {
                // Passes false, where the rllTryAgain handler passes true. The device info uses
                // MainActivity's currentLocation, so the cast requires this fragment to be hosted
                // by MainActivity.
                presenter.getUserProfile(
                    false,
                    GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context)
                )
            } else {
                requireView().findViewById<RelativeLayout?>(R.id.rllNoInternet)?.let {
                    it.viewVisible()
                }
            }
        } else {
            // With no session there is nothing to load, so the guest header is written and the
            // content is shown at once.
            requireView().findViewById<TextView?>(R.id.txvProfileNameSubTitle)?.let { it.text = getString(
                R.string.text_subtitle_guest_user) }
            requireView().findViewById<TextView?>(R.id.txvProfileName)?.let { it.text = getString(
                R.string.text_guest_user) }
            requireView().findViewById<ScrollView?>(R.id.scvMore)?.let { it.visibility = View.VISIBLE }
        }
    }

    /**
     * The branches are tested in order against views looked up by id, and the first match runs; a
     * view that matches none does nothing. All items except rllTryAgain and rllFeedBackHistory are
     * disabled for two seconds first, so a double tap cannot open two screens.
     */
    override fun onClick(view: View?) {
        if (view == requireView().findViewById<RelativeLayout?>(R.id.rllLogOut)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllLogOut)?.let { it.disableForTwoSeconds() }

            // Only the positive action does anything; the negative lambda is empty, so cancelling
            // just closes the dialog. In this class the stored session is cleared only later, in a
            // logoutUser callback, so a logout needs the network because the messaging token is
            // unsubscribed first.
            DialogUtil.showConfirmDialogue(
                context,
                context?.getString(R.string.text_logout_confirm) ?: "",
                {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        val fcmToken = PreferenceUtils.getFcmToken(context)
                        val userId = AuthPreference.getLoggedInUserId(context)

                        // Sends the stored messaging token together with the user id, so the
                        // server can stop pushes to this device for that user.
                        presenter.unsubscribeFcmToken(fcmToken, userId)
                    } else {
                        DialogUtil.showMessageDialog(
                            context,
                            getString(R.string.text_no_Internet)
                        )
                    }
                },
                {

                })
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllLogIn)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllLogIn)?.let { it.disableForTwoSeconds() }

            Router.navigateActivity(context, false, AuthActivity::class.java)
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllTermsAndCondition)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllTermsAndCondition)?.let { it.disableForTwoSeconds() }

            Router.navigateActivityToWebView(
                context,
                false,
                WebViewActivity::class.java,
                "https://crm.store.example/pages/terms-&-condition/apps",
                getString(R.string.text_terms_and_conditions)
            )
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllPrivacyPolicy)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllPrivacyPolicy)?.let { it.disableForTwoSeconds() }

            Router.navigateActivityToWebView(
                context,
                false,
                WebViewActivity::class.java,
                "https://crm.store.example/pages/privacy-policy/apps",
                getString(R.string.text_privacy_policy)
            )
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllAboutUs)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllAboutUs)?.let { it.disableForTwoSeconds() }

            Router.navigateActivityToWebView(
                context,
                false,
                WebViewActivity::class.java,
                "https://crm.store.example/pages/about-us/apps",
                getString(R.string.text_about_us)
            )
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllDisclaimers)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllDisclaimers)?.let { it.disableForTwoSeconds() }

            Router.navigateActivityToWebView(
                context,
                false,
                WebViewActivity::class.java,
                "https://crm.store.example/pages/disclaimer/apps",
                getString(R.string.text_disclaimers)
            )
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllScanQrCode)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllScanQrCode)?.let { it.disableForTwoSeconds() }

            Router.navigateActivityForResults(context, ScanQrCodeToLoginActivity::class.java)
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllGenerateQrCode)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllGenerateQrCode)?.let { it.disableForTwoSeconds() }

            Router.navigateActivity(context, false, QrCodeGeneratorActivity::class.java)
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllProfileMain)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllProfileMain)?.let { it.disableForTwoSeconds() }

            // The profile header works as a login shortcut for guests only. For a signed-in user a
            // tap just disables the row for two seconds.
            if (!AuthPreference.getUserLoggedIn(context)) {
                Router.navigateActivity(context, false, AuthActivity::class.java)

            }
        } else if (view == requireView().findViewById<ImageView?>(R.id.imvFacebook)) {
            requireView().findViewById<ImageView?>(R.id.imvFacebook)?.let { it.disableForTwoSeconds() }

            GlobalUtils.getFacebookIntent(context, SocialLinks.elnezoFacebookUrlFromApi)
        } else if (view == requireView().findViewById<ImageView?>(R.id.imvInstragram)) {
            requireView().findViewById<ImageView?>(R.id.imvInstragram)?.let { it.disableForTwoSeconds() }

            GlobalUtils.navigateInstagramLink(context, SocialLinks.elnezoInstagramUrlFromApi)
        } else if (view == requireView().findViewById<ImageView?>(R.id.imvYoutube)) {
            requireView().findViewById<ImageView?>(R.id.imvYoutube)?.let { it.disableForTwoSeconds() }

            GlobalUtils.openYoutubeLink(context, SocialLinks.elnezoYoutubeUrlFromApi)
        } else if (view == requireView().findViewById<ImageView?>(R.id.imvElnezoWeb)) {
            requireView().findViewById<ImageView?>(R.id.imvElnezoWeb)?.let { it.disableForTwoSeconds() }

           GlobalUtils.openInWeb(SocialLinks.elnezoUrlFromApi, context)
        } else if (view == requireView().findViewById<RelativeLayout?>(R.id.rllFeedBack)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllFeedBack)?.let { it.disableForTwoSeconds() }

            Router.navigateActivity(context, false, GeneralFeedBackActivity::class.java)

        }else if (view==requireView().findViewById<ImageView>(R.id.imvQrCodeScan)){
            requireView().findViewById<ImageView?>(R.id.imvQrCodeScan)?.let { it.disableForTwoSeconds() }

            // The icon is already hidden for guests by setLoginLogoutStatus; this check keeps a
            // guest out of the screen even if the click arrives.
            if(AuthPreference.getUserLoggedIn(context)){
                Router.navigateActivity(context, false, GenerateQrAndBarCodeWhenShake::class.java)
            }

        }else if (view==requireView().findViewById<RelativeLayout>(R.id.rllTryAgain)){
            // Retry after a failed load. It does not hide rllNoInternet itself; setProfileData
            // hides it when a profile arrives. A retry with no network just shows the banner
            // again.
            if (NetworkUtil.isNetworkAvailable(context)) {
                presenter.getUserProfile(
                    true,
                    GlobalUtils.getDeviceInfo((context as MainActivity).currentLocation, context)
                )
            } else {
                requireView().findViewById<RelativeLayout?>(R.id.rllNoInternet)?.let {
                    it.viewVisible()
                }
            }
        } else if (view==requireView().findViewById<RelativeLayout>(R.id.rllFeedBackHistory)){
            Router.navigateActivity(context, false, FeedBackHistoryActivity::class.java)

        }
    }

    /**
     * Runs when the presenter has a profile. It records the stores, registers fences, then reveals
     * the content with the name and phone number.
     */
    override fun setProfileData(userProfile: UserProfile) {
        // A fresh map each time, so a store dropped from the profile is not kept as a fence.
        geoLocations = HashMap()
        // One fence around each of the customer's stores, keyed by the store's code.
        userProfile.primaryStore?.let { geoLocations?.put(it.siteCode.toString(), GeoLocationM(LatLng(it.latitude.toDouble(), it.longitude.toDouble()), it.geoRadius.toFloat())) }
        userProfile.secondaryStore?.let { geoLocations?.put(it.siteCode.toString(), GeoLocationM(LatLng(it.latitude.toDouble(), it.longitude.toDouble()), it.geoRadius.toFloat())) }
        // Runs before the header is filled. Because addGeofences returns quietly when there is no
        // permission or no store, the profile still shows.
        addGeofences()
        // The subtitle reads the "you are logging" text, a space, then the phone number, for
        // example "<text> 5551234".
        requireView().findViewById<ScrollView>(R.id.scvMore).visibility = View.VISIBLE
        requireView().findViewById<TextView?>(R.id.txvProfileName)?.let { it.text = userProfile.fullName }
        requireView().findViewById<RelativeLayout?>(R.id.rllNoInternet)?.let {
            it.viewGone()
        }
        requireView().findViewById<TextView>(R.id.txvProfileNameSubTitle)?.let { it.text =
            StringBuilder().apply {
                append(context?.getString(R.string.text_you_are_loging))
                append(" ")
                append(userProfile.phoneNumber)
            }.toString()
        }
    }

    /**
     * Hands the fences in geoLocations to Play services for enter and exit, with
     * GeofenceBroadcastReceiver as their target. Needs the location permissions.
     */
    private fun addGeofences() {
        val activity = activity ?: return
        // With no stores or no location permission no request is built, since an empty geofence
        // request or a missing permission would only fail.
        if (geoLocations.isNullOrEmpty() || !PermissionUtils.hasLocationPermission(activity)) return
        // INITIAL_TRIGGER_ENTER fires an enter event at once for any fence the device is already
        // inside. NEVER_EXPIRE keeps fences until they are removed. Each fence's request id is its
        // store code, so the receiver can tell the stores apart.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geoLocations!!.map { (storeCode, location) ->
                Geofence.Builder()
                    .setRequestId(storeCode)
                    .setCircularRegion(location.latLng.latitude, location.latLng.longitude, location.geoRadius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
            })
            .build()
        // Request code 0 with the same explicit Intent yields the same PendingIntent on every
        // call; FLAG_UPDATE_CURRENT updates it instead of creating another.
        val pendingIntent = PendingIntent.getBroadcast(activity, 0, Intent(activity, GeofenceBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        LocationServices.getGeofencingClient(activity).addGeofences(request, pendingIntent)
            .addOnFailureListener { Log.e("elnezoLog", GeofenceErrorMessages.getErrorString(activity, (it as? ApiException)?.statusCode ?: -1)) }
    }

    /**
     * Clears the stored session immediately and then asks MainActivity to refresh its
     * login-dependent state; the hard cast requires MainActivity as host.
     */
    override fun logoutUser() {
        AuthPreference.terminateUser(context)
        (context as MainActivity).setLoginStatus()
    }

    /**
     * Same logout, but deferred until the user dismisses the message. With the safe cast, a host
     * that is not MainActivity only loses the status refresh.
     */
    override fun logoutUser(msg: String) {
        DialogUtil.showMessageDialogWithListener(context, msg) {
            AuthPreference.terminateUser(context)
            (context as? MainActivity)?.setLoginStatus()
        }
    }

    /**
     * The host activity owns the maintenance screen; if the host is not MainActivity the call does
     * nothing.
     */
    override fun showMaintenanceMode(title: String, description: String) {
        (context as? MainActivity)?.showMaintenanceMode(title, description)
    }

    /**
     * Sends every menu item and social icon to onClick and writes the version label. Example: name
     * 1.4.0 and code 27 give "<text_version> 1.4.0 (27)".
     */
    private fun setup() {
        requireView().findViewById<RelativeLayout?>(R.id.rllLogOut)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<RelativeLayout?>(R.id.rllLogIn)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllTermsAndCondition)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllPrivacyPolicy)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllAboutUs)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllScanQrCode)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllGenerateQrCode)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllProfileMain)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<RelativeLayout?>(R.id.rllDisclaimers)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<ImageView?>(R.id.imvFacebook)?.let { it.setOnClickListener(this) }
        requireView().findViewById<ImageView?>(R.id.imvInstragram)?.let { it.setOnClickListener(this) }
        requireView().findViewById<ImageView?>(R.id.imvElnezoWeb)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<ImageView?>(R.id.imvYoutube)?.let { it.setOnClickListener(this) }
        requireView().findViewById<ImageView?>(R.id.imvQrCodeScan)?.let { it.setOnClickListener(this@MoreFragment) }
        requireView().findViewById<RelativeLayout?>(R.id.rllTryAgain)?.let { it.setOnClickListener(this) }
        requireView().findViewById<RelativeLayout?>(R.id.rllFeedBackHistory)?.let { it.setOnClickListener(this) }

        requireView().findViewById<TextView?>(R.id.txvVersionCode)?.let { it.text = getString(R.string.text_version) + " " + GlobalUtils.getAppVersionName(context) + " (" + GlobalUtils.getAppVersionCode(context) + ")" }

        requireView().findViewById<RelativeLayout?>(R.id.rllFeedBack)?.let {
            it.setOnClickListener(this)
        }


    }

    /**
     * In this class it runs only from onViewCreated, so the rows follow the login state at the
     * time the view is built. Signed in: logout, generate-QR and the QR icon are shown, while
     * login and scan-QR are hidden. A guest sees the opposite, plus the guest labels.
     */
    fun setLoginLogoutStatus() {
        if (AuthPreference.getUserLoggedIn(context)) {
            requireView().findViewById<RelativeLayout?>(R.id.rllLogOut)?.let { it.visibility = View.VISIBLE }
            requireView().findViewById<RelativeLayout?>(R.id.rllLogIn)?.let { it.visibility = View.GONE }
            requireView().findViewById<RelativeLayout?>(R.id.rllScanQrCode)?.let { it.visibility = View.GONE }
            requireView().findViewById<RelativeLayout?>(R.id.rllGenerateQrCode)?.let { it.visibility = View.VISIBLE }
            requireView().findViewById<ImageView?>(R.id.imvQrCodeScan)?.let { it.visibility = View.VISIBLE }

        } else {
            requireView().findViewById<TextView?>(R.id.txvProfileNameSubTitle)?.let { it.visibility = View.VISIBLE }
            requireView().findViewById<RelativeLayout?>(R.id.rllLogIn)?.let { it.visibility = View.VISIBLE }
            requireView().findViewById<RelativeLayout?>(R.id.rllLogOut)?.let { it.visibility = View.GONE }
            requireView().findViewById<RelativeLayout?>(R.id.rllScanQrCode)?.let { it.visibility = View.VISIBLE }
            requireView().findViewById<RelativeLayout?>(R.id.rllGenerateQrCode)?.let { it.visibility = View.GONE }
            requireView().findViewById<TextView?>(R.id.txvProfileNameSubTitle)?.let { it.text = getString(R.string.text_subtitle_guest_user) }
            requireView().findViewById<TextView?>(R.id.txvProfileName)?.let { it.text = getString(R.string.text_guest_user) }
            requireView().findViewById<ImageView?>(R.id.imvQrCodeScan)?.let { it.visibility = View.GONE }
        }
    }
}
