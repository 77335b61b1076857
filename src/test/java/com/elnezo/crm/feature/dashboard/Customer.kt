package com.elnezo.crm.feature.dashboard

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.Host
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import stub.backend.Backend

/** List rows scrolled to, and the texts they show. */
object Customer {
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

    /**
     * Opens [intent]'s screen, does [act] on it and closes it for good while the backend stand-in holds back
     * its answers (it answers under its own lock), then lets the answers come.
     */
    fun <T : Activity> closedBeforeTheAnswer(backend: Backend, intent: Intent, act: (T) -> Unit = {}): T {
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
        synchronized(backend) {
            act(screen.setup().get())
            screen.get().finish()
            screen.pause().stop().destroy()
        }
        Host.runUntil(3) { false }
        return screen.get()
    }

    /** What the app's RxJava error handler logged: errors that reached no one. */
    fun undelivered(): List<String> = ShadowLog.getLogsForTag("jp").map { it.msg }
}
