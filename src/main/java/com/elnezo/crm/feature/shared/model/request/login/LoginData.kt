/*
 * Holds the login payload of user, token, phone and code fields, plus client credentials and a
 * grant type.
 */
package com.elnezo.crm.feature.shared.model.request.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The first four fields default to null and may be left out, but clientId, clientSecret and
 * grantType have no defaults and must be passed.
 */
data class LoginData(

    @SerializedName("userId")
    @Expose
    val userId: String? = null,

    @SerializedName("token")
    @Expose
    val token: String? = null,

    @SerializedName("phone")
    @Expose
    val phone: String? = null,

    @SerializedName("code")
    @Expose
    val code: String? = null,

    @SerializedName("clientId")
    @Expose
    val clientId: String,

    @SerializedName("clientSecret")
    @Expose
    val clientSecret: String,

    @SerializedName("grantType")
    @Expose
    val grantType: String
)
