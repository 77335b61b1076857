package com.elnezo.crm.feature.notification

import android.content.Intent
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import org.robolectric.RuntimeEnvironment

/** The backend's answer to a sign-in with a user id and a link token, null when it refuses. */
fun logIn(userId: String, token: String): Login? = RetrofitHelper().apiService.doLogin(
    GlobalUtils.buildGson(GlobalUtils.getLoginRequest(userId, token, null, null)), "{}").blockingFirst().body()

fun mainIntent() = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
