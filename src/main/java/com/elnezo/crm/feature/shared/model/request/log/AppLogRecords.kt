/*
 * Batches log entries into a JSON "records" array, which defaults to an empty list.
 */
package com.elnezo.crm.feature.shared.model.request.log

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppLogRecords(
        @Expose
        @SerializedName("records")
        val records: List<AppLogValue> = ArrayList()
)
