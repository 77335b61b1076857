package com.elnezo.crm.utils.util

import android.content.Context

import com.elnezo.crm.utils.constant.Constants

import java.io.File

/**
 * The activity log lives in the app's files folder as Constants.LOG_FILE_NAME, one JSON record a
 * line. GlobalUtils.getAppLogRecords reads that format.
 */
object FileFunctions {

    @Synchronized
    fun saveToLog(json: String, context: Context?) {
        context ?: return
        File(context.filesDir, Constants.LOG_FILE_NAME).appendText(json + "\n")
    }

    /** The whole file, or null when it is missing or holds nothing. */
    @Synchronized
    fun getFileValue(fileName: String, context: Context?): String? {
        val file = File(context?.filesDir ?: return null, fileName)
        if (!file.isFile) return null
        return file.readText().takeIf { it.isNotBlank() }
    }

    @Synchronized
    fun deleteFile(fileName: String, context: Context?) {
        File(context?.filesDir ?: return, fileName).delete()
    }
}
