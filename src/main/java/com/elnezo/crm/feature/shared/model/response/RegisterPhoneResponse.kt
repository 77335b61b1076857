package com.elnezo.crm.feature.shared.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Возвращает сообщение после
 * отправки номера
 *
 * @param message - сообщение с сервера
 * */

data class RegisterPhoneResponse(
    @SerializedName("message")
    @Expose
    var message: String
)
