package com.elnezo.crm.feature.shared.model.response

import com.elnezo.crm.feature.shared.model.request.smartLink.MetaData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Возвращает метаданные и сообщение после
 * отправки номера
 *
 * @param meta - метаданные (информация о сервере)
 * @param data - сообщение с сервера
 * */

data class SmartLinkResponse(
    @SerializedName("meta")
    @Expose
    var meta: MetaData,

    @SerializedName("data")
    @Expose
    var data: RegisterPhoneResponse
)
