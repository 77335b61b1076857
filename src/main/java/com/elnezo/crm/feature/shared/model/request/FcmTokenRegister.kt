/*
 * Carries an FCM token plus token and id strings as a Gson request body, with domain defaulting to
 * "live".
 */
package com.elnezo.crm.feature.shared.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class, so there are no generated equals, hashCode or toString.
 */
class FcmTokenRegister(

    @Expose
    @SerializedName("fcmToken")
    private var fcmToken: String,

    @Expose
    @SerializedName("token")
    private var token: String,

    @Expose
    @SerializedName("id")
    private var id: String,

    @Expose
    @SerializedName("domain")
    private var domain: String = "live"
)
