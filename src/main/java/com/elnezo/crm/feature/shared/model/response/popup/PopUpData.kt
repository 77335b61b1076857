/*
 * Wraps one optional PopUp found under the data key.
 */
package com.elnezo.crm.feature.shared.model.response.popup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this also requires PopUp to be Serializable.
 */
data class PopUpData(
    @Expose
    @SerializedName("data")
    val data: PopUp? = null
) : Serializable
