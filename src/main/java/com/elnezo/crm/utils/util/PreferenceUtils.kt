/*
 * Keeps small pieces of app state in several private SharedPreferences files, each key with its
 * own getter and setter. The setters write through apply, so the value is visible to the next read
 * at once and is saved to disk in the background. The getters return a default ("", true or false)
 * when the key is absent, and most also do so when the context is null. The FCM token and the
 * feedback status share one file, and clearing the session file touches only the session id.
 */
package com.elnezo.crm.utils.util

import android.content.Context
import android.content.SharedPreferences
import android.location.Location

object PreferenceUtils {

    fun setPhoneNo(context: Context, userPhoneNo: String) {
        // With a missing file the setters do nothing, because every step is a safe call.
        val pref: SharedPreferences? = context.getSharedPreferences("authPhoneNo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putString("phoneNo", userPhoneNo)
        editor?.apply()
    }

    fun getPhoneNo(context: Context?): String {
        val pref: SharedPreferences? = context?.getSharedPreferences("authPhoneNo", Context.MODE_PRIVATE)
        // Before any number is stored this returns an empty string; with a null context it also
        // returns an empty string.
        return pref?.getString("phoneNo", "") ?: ""
    }

    /**
     * Writes the value that getCode reads back (same file and key), despite the different method
     * names.
     */
    fun setLinkCode(context: Context, code: String) {
        val pref: SharedPreferences? = context.getSharedPreferences("authCode", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putString("loginCode", code)
        editor?.apply()
    }

    fun getCode(context: Context): String {
        val pref: SharedPreferences? = context.getSharedPreferences("authCode", Context.MODE_PRIVATE)
        return pref?.getString("loginCode", "") ?: ""
    }

    /**
     * Returns true until setIsFirstLaunch writes false, and also returns true whenever the context
     * is null.
     */
    fun isFirstLaunch(context: Context?): Boolean {
        val pref: SharedPreferences? = context?.getSharedPreferences("appLunchPrefs", Context.MODE_PRIVATE)
        return pref?.getBoolean("isFirstLaunch", true) ?: true
    }

    fun setIsFirstLaunch(context: Context?, value: Boolean) {
        val pref: SharedPreferences? = context?.getSharedPreferences("appLunchPrefs", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putBoolean("isFirstLaunch", value)
        editor?.apply()
    }

    /**
     * Uses the same file as the feedback status, but under a different key, so neither value
     * overwrites the other.
     */
    fun setFcmToken(context: Context?, fcmToken: String) {
        val pref: SharedPreferences? = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putString("fcmRegisterToken", fcmToken)
        editor?.apply()
    }

    fun getFcmToken(context: Context?): String {
        val fcm: SharedPreferences? = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        return fcm?.getString("fcmRegisterToken", "") ?: ""
    }

    fun setFeedBackStatus(context: Context?, status: Boolean) {
        val pref: SharedPreferences? = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putBoolean("feedBackStatus", status)
        editor?.apply()
    }

    fun getFeedBackStatus(context: Context?): Boolean {
        val pref: SharedPreferences? = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        return pref?.getBoolean("feedBackStatus", false) ?: false
    }

    /**
     * Stores the position as "latitude,longitude"; for example 12.5 and -3.25 are saved as
     * "12.5,-3.25". A null location is saved as "null,null".
     */
    fun setLocation(context: Context?, location: Location?) {
        val pref: SharedPreferences? = context?.getSharedPreferences("locationPrefs", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putString("location", "${location?.latitude},${location?.longitude}")
        editor?.apply()
    }

    /**
     * toString on the nullable result turns a null context into the text "null" rather than an
     * empty string.
     */
    fun getLocation(context: Context?): String {
        val location: SharedPreferences? = context?.getSharedPreferences("locationPrefs", Context.MODE_PRIVATE)
        return location?.getString("location", "").toString()
    }

    fun setSessionId(context: Context?, sessionId: String) {
        val pref: SharedPreferences? = context?.getSharedPreferences("sessionPrefs", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = pref?.edit()
        editor?.putString("session",sessionId)
        editor?.apply()
    }

    /**
     * As with getLocation, a null context yields the text "null", and a missing key yields "".
     */
    fun getSessionId(context: Context?): String {
        val session: SharedPreferences? = context?.getSharedPreferences("sessionPrefs", Context.MODE_PRIVATE)
        return session?.getString("session", "").toString()
    }

    /**
     * clear removes every key in this file, and "session" is the only key the setters put there.
     */
    fun removeSessionId(context: Context?) {
        context?.getSharedPreferences("sessionPrefs",Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

}
