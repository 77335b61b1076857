/*
 * Gson model for one home item, mapping each JSON key to a field via @SerializedName.
 */
package com.elnezo.crm.feature.shared.model.response.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With defaults on every parameter, a key absent from the JSON keeps null or an empty titles list.
 */
data class Items(

    @Expose
    @SerializedName("image" ) val image : String? = null,
    @Expose
    @SerializedName("size" ) val size : String? = null,
    @Expose
    @SerializedName("titles" ) val titles : List<String> = arrayListOf(),
    @Expose
    @SerializedName("color" ) val color : String? = null,
    @Expose
    @SerializedName("background" ) val background : String? = null,
    @Expose
    @SerializedName("timer" ) val timer : String? = null,
    @Expose
    @SerializedName("link" ) val link : String? = null
)
