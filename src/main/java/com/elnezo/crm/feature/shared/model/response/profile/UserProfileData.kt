/*
 * Gson reads the user profile from the JSON "data" key into this wrapper.
 */
package com.elnezo.crm.feature.shared.model.response.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserProfileData(
    @SerializedName("data")
    @Expose
    val userProfileData: UserProfile
)
