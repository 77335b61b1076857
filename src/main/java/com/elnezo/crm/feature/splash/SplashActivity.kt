/*
 * Runs the launch screen: it plays either a Lottie animation or a sliding logo with a 2000 ms
 * timer, while the presenter fetches app info for this device, and then routes to the update
 * screen or the main screen. The fields animationEnd and appInfoData act as a join, so whichever
 * of the animation end and the app info reply comes second does the navigation, and neither order
 * is assumed. Offline, or after a presenter error, the no-internet or maintenance panel is shown
 * instead. The retry views then call the fetch again with a loading indicator.
 */
package com.elnezo.crm.feature.splash

import android.animation.Animator
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils

import com.elnezo.crm.R
import com.elnezo.crm.feature.appUpdate.AppUpdateActivity
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.base.BaseActivity
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfoData
import com.elnezo.crm.utils.Router.Router
import com.elnezo.crm.utils.constant.BundleConstants
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.extensions.viewGone
import com.elnezo.crm.utils.extensions.viewVisible
import com.elnezo.crm.utils.util.DensityUtils
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil
import com.elnezo.crm.utils.util.PreferenceUtils
import com.elnezo.crm.utils.util.SocialLinks

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity<SplashView, SplashPresenter>(), SplashView, View.OnClickListener {

    // Filled by appInfoData() from the presenter and null until the reply arrives; while it is
    // null the animation callbacks set their flag and wait instead of navigating.
    var appInfoData: AppInfoData? = null
    // Set when the animation path finishes or maintenance mode is shown; appInfoData() navigates
    // only if this is already true.
    var animationEnd: Boolean = false
    // Installed build code as a string, parsed as an integer and compared with the server's
    // versionCode, so both must be decimal integer strings.
    var versionCode: String? = null
    // Holds the non-Lottie path's 2000 ms delay, removed when the splash is destroyed.
    private val splashHandler = Handler()

    // setLottie() starts the wait before the first fetch, and that fetch passes false because the
    // splash itself is on screen, so no loading dialog is needed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setUp()
        setLottie()
        versionCode = GlobalUtils.getAppVersionCode(this)
        callAppInfoApi(false)
    }

    private fun setUp() {
        rllRetry.setOnClickListener(this)
        rllTryAgain.setOnClickListener(this)
    }

    private fun callAppInfoApi(showLoading: Boolean) {
        // Offline, no request is sent; the no-internet panel stays up until a retry tap finds a
        // connection, and that same tap hides it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            rllNoInternet?.let {
                it.viewGone()
            }
            // The device info sent with the request carries a Location built from the value saved
            // in preferences.
            val localPoint = Location(PreferenceUtils.getLocation(this))
            val deviceInfo = GlobalUtils.getDeviceInfo(localPoint, this)
            presenter.getAppInfo(showLoading, deviceInfo)
        } else {
            rllNoInternet?.let {
                it.viewVisible()
            }
        }
    }

    private fun setLottie() {
        // The same status check picks the maintenance layout in showMaintenanceMode, so both
        // screens use Lottie or both use static images.
        if (GlobalUtils.getAnimationStatus(this)) {
            imvElnezoLogo?.let {
                it.visibility = View.GONE
            }
            lottieAnimationView?.let {
                it.visibility = View.VISIBLE
            }

            lottieAnimationView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Navigates only if the reply has already arrived; otherwise appInfoData()
                // navigates later, because it will find animationEnd true.
                override fun onAnimationEnd(animation: Animator?) {
                    animationEnd = true
                    if (appInfoData != null) {
                        // A missing code counts as 0. Example: installed "12" and server "15"
                        // gives 12 < 15, so any forceUpdate other than "none" opens
                        // AppUpdateActivity with the data, while "none" opens MainActivity; a
                        // server code of "12" or lower goes straight to MainActivity.
                        if (Integer.parseInt(versionCode ?: "0") < Integer.parseInt(appInfoData?.android?.versionCode
                                        ?: "0")) {
                            if (appInfoData?.forceUpdate != "none") {
                                Router.navigateActivityWithSerializable(this@SplashActivity, true, AppUpdateActivity::class.java,
                                        bundleKey = BundleConstants.appInfo, serializableData = appInfoData)
                            } else {
                                Router.navigateActivity(this@SplashActivity, true, MainActivity::class.java)
                            }
                        } else {
                            Router.navigateActivity(this@SplashActivity, true, MainActivity::class.java)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        } else {
            // Without Lottie the wait is a fixed 2000 ms from here, however long the logo
            // animation itself takes.
            initAnimation()
            splashHandler.postDelayed(object : Runnable {
                override fun run() {
                    // Same join and version rule as the Lottie end callback, repeated for the
                    // timed path.
                    animationEnd = true
                    if (appInfoData != null) {
                        if (Integer.parseInt(versionCode ?: "0") < Integer.parseInt(appInfoData?.android?.versionCode
                                        ?: "0")) {
                            if (appInfoData?.forceUpdate != "none") {
                                Router.navigateActivityWithSerializable(this@SplashActivity, true, AppUpdateActivity::class.java,
                                        bundleKey = BundleConstants.appInfo, serializableData = appInfoData)
                            } else {
                                Router.navigateActivity(this@SplashActivity, true, MainActivity::class.java)
                            }
                        } else {
                            Router.navigateActivity(this@SplashActivity, true, MainActivity::class.java)
                        }
                    }
                }
            }, 2000)
        }
    }

    override fun createPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun onDestroy() {
        // Dropping the pending delay keeps the runnable from navigating away from an activity that
        // is already finishing, for example when back is pressed during the splash.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initAnimation() {
        imvElnezoLogo?.let {
            it.visibility = View.VISIBLE
        }
        lottieAnimationView?.let {
            it.visibility = View.GONE
        }
        val animation = AnimationUtils.loadAnimation(this,
                R.anim.translate_in_y_axis)
        imvElnezoLogo?.startAnimation(animation)
    }

    override fun appInfoData(appInfoData: AppInfoData) {
        this.appInfoData = appInfoData

        // Each social link from the server replaces its built-in default, and each missing one
        // keeps its default.
        SocialLinks.setElnezoFacebookUrlFromApi(appInfoData.social?.facebook?:Constants.elnezoFacebookUrl)
        SocialLinks.setElnezoInstagramUrlFromApi(appInfoData.social?.instagram?:Constants.elnezoInstagramUrl)
        SocialLinks.setElnezoYoutubeUrlFromApi(appInfoData.social?.youtube?:Constants.elnezoYoutubeUrl)
        SocialLinks.setElnezoUrlFromApi(appInfoData.social?.website?:"http://retailer.example")

        // Once the splash animation is over, open the update screen for a newer build unless updating is disabled
        if (animationEnd) {
            if (Integer.parseInt(versionCode ?: "0") < Integer.parseInt(appInfoData.android.versionCode
                            ?: "0")) {
                if (appInfoData.forceUpdate != "none") {
                    Router.navigateActivityWithSerializable(this, true, AppUpdateActivity::class.java,
                            bundleKey = BundleConstants.appInfo, serializableData = appInfoData)
                } else {
                    Router.navigateActivity(this, true, MainActivity::class.java)
                }
            } else {
                Router.navigateActivity(this, true, MainActivity::class.java)
            }
        }
    }

    override fun onClick(v: View?) {
        // The retry and try-again views behave the same: both repeat the fetch, this time with the
        // loading indicator.
        if (v == rllRetry) {
            callAppInfoApi(true)
        } else if (v == rllTryAgain) {
            callAppInfoApi(true)
        }
    }

    // Replaces the splash content with the maintenance panel. Because this sets animationEnd, a
    // later successful reply after a retry navigates at once.
    override fun showMaintenanceMode(titleMsg: String, subTitleMsg: String) {
        rllSplashContent.viewGone()
        rllMaintenanceMode.viewVisible()
        txvMaintenanceModeTitle?.text = titleMsg
        txvMaintenanceModeDetails?.text = subTitleMsg
        animationEnd = true

        if (GlobalUtils.getAnimationStatus(this)) {
            imvMaintenanceMode?.viewGone()
            lottieAnimationViewMaintenanceMode?.viewVisible()

            // Screen height in dp is multiplied by 0.813449, 90 dp is subtracted, and the result
            // is converted back to px; for example an 800 dp screen gives about 650.8 − 90 = 560.8
            // dp.
            val screenHeight = DensityUtils.pxTodip(this, DensityUtils.getScreenHeight(this))
            val finalHeight = screenHeight * 0.813449f
            lottieAnimationViewMaintenanceMode.layoutParams.height = DensityUtils.dipTopx(this, finalHeight - 90)
        } else {
            imvMaintenanceMode?.viewVisible()
            lottieAnimationViewMaintenanceMode?.viewGone()

            // Same sizing rule as the Lottie branch, applied to the static image.
            val screenHeight = DensityUtils.pxTodip(this, DensityUtils.getScreenHeight(this))
            val finalHeight = screenHeight * 0.813449f
            imvMaintenanceMode.layoutParams.height = DensityUtils.dipTopx(this, finalHeight - 90)
        }
    }

    override fun showNoInternet() {
        // Called by the presenter on IoExceptionThrowable, and shows the same panel that the
        // offline check uses.
        rllNoInternet.viewVisible()
    }

}
