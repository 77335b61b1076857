/*
 * Keeps the login session in the private AuthenticationPreference shared-preferences file.
 * saveUserLoggedIn writes all session fields and sets isLoggedIn, the getters read single keys
 * with empty defaults, and terminateUser clears the file. Validity is computed from the stored
 * login time and expiry, not read from a flag, so isTokenValid can be false while getUserLoggedIn
 * is still true.
 */
package com.elnezo.crm.feature.shared

import android.annotation.SuppressLint
import android.content.Context
import com.elnezo.crm.feature.shared.model.Login

object AuthPreference {
    @SuppressLint("ApplySharedPref")
    fun saveUserLoggedIn(context: Context?, login: Login) {
        // The card numbers are copied into a new set, so duplicate entries in login.lpcardno are
        // stored once.
        val set: MutableSet<String> = mutableSetOf()
        context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.edit()
            ?.apply {
                putString("tokenType", login.tokenType)
                putString("token", login.accessToken)
                putString("phone", login.phone)
                putString("refreshToken", login.refreshToken)
                putLong("expireTime", login.expiresIn.toLong())
                putString("userId", login.userId)
                putString("deepLinkToken", login.deepLinkToken)
                // Taken at save time in epoch milliseconds; isTokenValid measures the expiry from
                // this value.
                putLong("logInTime", System.currentTimeMillis())
                putString("loggedInUserId", login.loggedInUserId)
                for (s in login.lpcardno) {
                    set.add(s)
                }
                putStringSet("lpCardNo", set)
                putBoolean("isLoggedIn", true)
                apply()
            }
    }

    fun getUserLoggedIn(context: Context?): Boolean {
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getBoolean("isLoggedIn", false) ?: false
    }

    fun getUserLpCard(context: Context?): MutableSet<String> {
        // Gives an empty set when no card numbers are stored or the context is null.
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getStringSet("lpCardNo", mutableSetOf()) ?: mutableSetOf()
    }
    fun getPhoneNo(context: Context?): String {
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getString("phone", "") ?: ""
    }

    fun getUserId(context: Context?): String {
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getString("userId", "") ?: ""
    }

    fun getLoggedInUserId(context: Context?): String {
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getString("loggedInUserId", "") ?: ""
    }

    fun getDeepLinkToken(context: Context): String {
        return context.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getString("deepLinkToken", "") ?: ""
    }

    fun getToken(context: Context?): String {
        // The Bearer prefix is added here, so callers get a ready header value; with no stored
        // token the result is just the prefix and a space.
        return "Bearer ${context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
            ?.getString("token", "")}"
    }

    @SuppressLint("CommitPrefEdits")
    fun terminateUser(context: Context?) {
        // Removes every key, so afterwards getUserLoggedIn returns false and isTokenValid sees a
        // zero expiry and returns false.
        context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

    fun isTokenValid(context: Context?): Boolean {
        val preference = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        val currentTime = System.currentTimeMillis()
        // A null context throws NullPointerException here instead of returning false.
        val logInTime = preference?.getLong("logInTime", 0) ?: throw NullPointerException()
        val expireTime = preference.getLong("expireTime", 0)
        // Elapsed time is turned into seconds and compared with expireTime as stored: login at
        // 1,000,000 ms and now 1,090,000 ms gives 90, which is valid while expireTime is above 90.
        val differenceInTime = (currentTime - logInTime) / 1000
        // Returns true if user is inTimeInRange, otherwise false
        return differenceInTime < expireTime
    }

    fun getRefreshToken(context: Context?): String {
        return context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)?.getString("refreshToken", "") ?: ""
    }

    @SuppressLint("ApplySharedPref")
    fun setLpCardNumber(context: Context?, lpCardNumber: List<String>) {
        val lpCardSet = mutableSetOf<String>()
        // An empty list writes nothing, so the previously stored card set is kept.
        if (lpCardNumber.isNotEmpty()) {
            context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
                ?.edit()?.apply {
                    for (s in lpCardNumber) {
                        lpCardSet.add(s)
                    }
                    putStringSet("lpCardNo", lpCardSet)
                    apply()
                }
        }
    }
}
