/*
 * Opens a connection to the install referrer service as soon as the screen is created and waits
 * for the setup result. The activity is its own state listener, so startConnection(this) sends the
 * result to onInstallReferrerSetupFinished. On OK it moves to AuthActivity and finishes. On any
 * other code it stays and shows the status in txvMain. The connection is ended after every result.
 */
package com.elnezo.crm.feature.installReferrer

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.elnezo.crm.R
import com.elnezo.crm.feature.auth.AuthActivity

class InstallReferrerActivity : AppCompatActivity(), InstallReferrerStateListener{

    /**
     * Built in onCreate before startConnection, so the callbacks can rely on it being set.
     */
    private lateinit var mReferrerClient:InstallReferrerClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mReferrerClient = InstallReferrerClient.newBuilder(this).build()
        mReferrerClient.startConnection(this)

    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when(responseCode){
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Whatever the install-begin timestamp, the answer moves on to AuthActivity.
                startActivity(Intent(this,AuthActivity::class.java))
                finish()
            }
            // Only these two codes get their own text; any other code that is not OK falls through
            // to "Setup-Finished".
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> findViewById<TextView>(R.id.txvMain)?.text = "Not-Supported"
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> findViewById<TextView>(R.id.txvMain)?.text = "Service-Unavailable"
            else -> findViewById<TextView>(R.id.txvMain)?.text = "Setup-Finished"
        }
        // The answer is in, so the referrer service is no longer needed.
        mReferrerClient.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {

    }
}
