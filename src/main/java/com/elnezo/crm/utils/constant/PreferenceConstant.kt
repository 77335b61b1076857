/*
 * Holds the string names used for stored preferences: the values ending in Prefs or Pref name
 * whole stores, and the rest are keys inside them. A key only finds its value when read from the
 * same store it was written to. Renaming any string here orphans data already saved under the old
 * name.
 */
package com.elnezo.crm.utils.constant

@Suppress("unused")
object PreferenceConstant {

    /****bligmart authorization preference****/
    const val authPref = "AuthenticationPreference"

    const val token = "token"
    const val expireTime = "expireTime"
    const val phone = "phone"
    const val session = "session"
    const val tokenType = "tokenType"
    const val authCode = "authCode"
    const val userId = "userId"
    const val authPhoneNo = "authPhoneNo"
    /**
     * Unlike its neighbours, this holds a value, the HTTP bearer scheme word, rather than a
     * storage key.
     */
    const val bearer = "Bearer"
    /**
     * The stored string is appLunchPrefs, and any existing data lives under that exact spelling.
     */
    const val appLaunchPrefs = "appLunchPrefs"

    /****bligmart shared preferences****/
    const val logInTime = "logInTime"
    const val isLoggedIn = "isLoggedIn"
    const val loggedInUserId = "loggedInUserId"
    const val fcmRegisterToken = "fcmRegisterToken"
    const val loginCode = "loginCode"

    const val locationPrefs = "locationPrefs"
    const val location = "location"
    const val deepLinkToken = "deepLinkToken"
    const val isFirstLaunch = "isFirstLaunch"
    const val phoneNo = "phoneNo"

    /*****refresh token section********/
    const val refreshToken = "refreshToken"

    const val appFirstTime = "appFirstTime"
    const val appFirstTimePrefs = "appFirstTimePrefs"

    /*****feedback status preferences********/
    const val feedBackStatus = "feedBackStatus"


    /**** card no**/
    const val lpCardNo = "lpCardNo"
    const val sessionPrefs = "sessionPrefs"

}
