/*
 * Forwards a log JSON string, which may be null, to LogRepository's upload and returns its Single
 * of JsonElement.
 */
package com.elnezo.crm.feature.shared.service.log

import com.elnezo.crm.feature.shared.repository.LogRepository
import com.google.gson.JsonElement

import io.reactivex.Single

class ActivityLogInteractor {
    fun uploadLog(logJson: String?): Single<JsonElement> =
            LogRepository.uploadLogFile(logJson)
}
