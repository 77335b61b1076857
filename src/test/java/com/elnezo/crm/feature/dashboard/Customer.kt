package com.elnezo.crm.feature.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import com.elnezo.crm.feature.shared.AuthPreference
import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.repository.AppLinkRepository
import com.elnezo.crm.utils.util.GlobalUtils
import org.robolectric.RuntimeEnvironment
import stub.backend.Backend

/** A customer signed in by the app's own link login; list rows scrolled to. */
object Customer {
    fun signIn(backend: Backend, phone: String) {
        val app = RuntimeEnvironment.getApplication()
        var login: Login? = null
        AppLinkRepository().doLogin(backend.userIdForPhone(phone), backend.issueSignInToken(phone), "", "",
            GlobalUtils.getDeviceInfo(null, app)).subscribe({ login = it }, { throw it })
        Host.runUntil { login != null }
        AuthPreference.saveUserLoggedIn(app, login!!)
    }

    /** The row at [position], scrolled into view. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        Host.runUntil(2) { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of the shown text views. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
