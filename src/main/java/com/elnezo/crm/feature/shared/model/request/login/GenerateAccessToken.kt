/*
 * Carries the fields of an access-token request, which Gson writes under each @SerializedName key.
 */
package com.elnezo.crm.feature.shared.model.request.login

import com.google.gson.annotations.SerializedName

/**
 * Callers normally set only refreshToken, and clientId, clientSecret and grantType fall back to
 * their defaults when omitted.
 */
data class GenerateAccessToken(

    @SerializedName("refreshToken")
    val refreshToken: String? = null,

    @SerializedName("clientId")
    val clientId: String? = "YOUR_CLIENT_ID",

    @SerializedName("clientSecret")
    val clientSecret: String = "YOUR_CLIENT_SECRET",

    @SerializedName("grantType")
    val grantType: String = "password",
)
