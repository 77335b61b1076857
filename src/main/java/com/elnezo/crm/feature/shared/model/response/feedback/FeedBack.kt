/*
 * One feedback item read from JSON, with "_id" mapped to id, plus its type, title, response value
 * and options.
 */
package com.elnezo.crm.feature.shared.model.response.feedback

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * options defaults to an empty ArrayList, so a FeedBack built in Kotlin without options has an
 * empty list rather than null.
 */
data class FeedBack(

    @SerializedName("_id")
    @Expose
    var id: String,

    @SerializedName("type")
    @Expose
    var type: String,

    @SerializedName("title")
    @Expose
    var title: String,

    @SerializedName("responseValue")
    @Expose
    var responseValue: String,

    @SerializedName("options")
    @Expose
    var options: List<FeedBackOption> = ArrayList()

)
