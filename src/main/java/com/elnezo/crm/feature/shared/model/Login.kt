/*
 * Carries login token and user fields, with Gson mapping snake_case JSON keys onto the Kotlin
 * properties.
 */
package com.elnezo.crm.feature.shared.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * deepLinkToken and userId carry no JSON name annotation and start as null; lpcardno defaults to
 * an empty list when built from Kotlin.
 */
data class Login(
        @SerializedName("access_token") @Expose var accessToken: String,
        @SerializedName("refresh_token") @Expose var refreshToken: String,
        @SerializedName("expires_in") @Expose var expiresIn: Int,
        @SerializedName("token_type") @Expose var tokenType: String,
        @SerializedName("user_id") @Expose var loggedInUserId: String,
        @SerializedName("mp") @Expose var phone: String,
        @SerializedName("lpcardno") @Expose var lpcardno: List<String> = listOf(),
        var deepLinkToken:String?=null,
        var userId:String?=null
)
