/*
 * One choice within a FeedBack item, pairing an id with the title read from the JSON key
 * "optiontitle".
 */
package com.elnezo.crm.feature.shared.model.response.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedBackOption(

    @SerializedName("id")
    @Expose
    var id: String,

    @SerializedName("optiontitle")
    @Expose
    var optiontitle: String

)
