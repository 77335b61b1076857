package com.elnezo.crm.feature.notification

import android.content.Intent
import com.elnezo.crm.feature.main.MainActivity
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.network.RetrofitHelper
import com.elnezo.crm.utils.util.GlobalUtils
import org.robolectric.RuntimeEnvironment
import stub.backend.Backend

/** Signs [phone] in as the sign-in link would (the backend's token for the link) and keeps the session. */
fun signIn(backend: Backend, phone: String) {
    val app = RuntimeEnvironment.getApplication()
    val userId = backend.userIdForPhone(phone)
    val login = logIn(userId, backend.issueSignInToken(phone))!!
    login.userId = userId
    AuthPreference.saveUserLoggedIn(app, login)
}

/** The backend's answer to a sign-in with a user id and a link token, null when it refuses. */
fun logIn(userId: String, token: String): Login? = RetrofitHelper().apiService.doLogin(
    GlobalUtils.buildGson(GlobalUtils.getLoginRequest(userId, token, null, null)), "{}").blockingFirst().body()

fun mainIntent() = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
