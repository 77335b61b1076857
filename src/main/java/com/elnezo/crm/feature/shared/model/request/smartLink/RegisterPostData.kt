package com.elnezo.crm.feature.shared.model.request.smartLink

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Доставляет на сервер данные телефона при помощи которых идет
 * регистрация на стороне смарта
 *
 * @param phone - номер телефона
 *
 * */

data class RegisterPostData(
    @SerializedName("phone")
    @Expose
    var phone: String,

    @SerializedName("clientId")
    @Expose
    var clientId: String,

    @SerializedName("clientSecret")
    @Expose
    var clientSecret: String,

    @SerializedName("grantType")
    @Expose
    var grantType: String
)
