/*
 * Application class that installs a global RxJava error handler and observes the process-wide
 * lifecycle. It logs background and foreground switches and stores a new timestamp session id when
 * that lifecycle is created.
 */
package com.elnezo.crm.feature.application

import android.app.Application
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.PreferenceUtils

import io.reactivex.plugins.RxJavaPlugins

class ElnezoApplication : Application(),LifecycleObserver {
    /**
     * Set on the first ON_STOP and never reset, so it only keeps the first foreground event after
     * launch from being logged.
     */
    var appBackGround: Boolean = false
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Undeliverable RxJava errors reach this handler and are only logged. A null message
        // becomes the text "null".
        RxJavaPlugins.setErrorHandler { error ->
            Log.d("jp", error?.localizedMessage.toString())
        }
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // A newly added observer is brought up to the owner's current state, so onAppCreate still
        // runs after this.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

        appBackGround = true
        GlobalUtils.saveLogEvents(this, "close", "appBackGround","")
        Log.d("elnezoLog", "App in background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        if (appBackGround)GlobalUtils.saveLogEvents(this, "open","appForeGround","")
        Log.d("elnezoLog", "App in foreground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreate(){
        // Both branches end by storing the current epoch milliseconds as the session id. The
        // non-empty branch first removes the old value.
        if (PreferenceUtils.getSessionId(this).isNotEmpty()){
            PreferenceUtils.removeSessionId(this)
            PreferenceUtils.setSessionId(this, System.currentTimeMillis().toString())
        }else PreferenceUtils.setSessionId(this, System.currentTimeMillis().toString())
        Log.d("elnezoLog", "App in create")

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroy(){
        Log.d("elnezoLog", "App in destroy")

    }




}
