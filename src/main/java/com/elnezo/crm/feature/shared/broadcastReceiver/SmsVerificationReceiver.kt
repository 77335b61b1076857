/*
 * Handles the SMS Retriever broadcast of the SMS User Consent flow. On success it opens the
 * consent dialog carried in the extras, so the user's choice comes back to the hosting Activity.
 */
package com.elnezo.crm.feature.shared.broadcastReceiver

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.elnezo.crm.utils.constant.Constants
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsVerificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action does not match, so the broadcast is ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras: Bundle? = intent.extras
            // The status extra is cast straight to Status, and the branch below is chosen by its
            // status code.
            val smsRetrieverStatus: Status =
                extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            // Only SUCCESS is handled; other status codes, such as a timeout, fall through and do
            // nothing.
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get consent intent
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    // If the extras hold no consent intent, no dialog is shown.
                    if (consentIntent != null) {
                        // Needs an Activity context, and the user's choice returns to it with
                        // request code SMS_CONSENT_REQUEST. An ActivityNotFoundException is swallowed, so no
                        // dialog appears.
                        try {
                            // Start activity to show consent dialog to user
                            ActivityCompat.startActivityForResult(
                                context as Activity,
                                consentIntent,
                                Constants.SMS_CONSENT_REQUEST,
                                null
                            );
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }
}
