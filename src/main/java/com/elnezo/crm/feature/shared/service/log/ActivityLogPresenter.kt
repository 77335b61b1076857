/*
 * Uploads a log payload to the server and deletes the local log file named by
 * Constants.LOG_FILE_NAME once the upload succeeds; a failure is only written to Logcat, so the
 * file is left in place.
 */
package com.elnezo.crm.feature.shared.service.log

import android.content.Context
import android.util.Log

import com.elnezo.crm.feature.shared.base.BasePresenterService
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.FileFunctions
import com.google.gson.JsonElement

class ActivityLogPresenter(var context: Context?) : BasePresenterService<ActivityLogView>() {

    var activityLogInteractor: ActivityLogInteractor = ActivityLogInteractor()

    /**
     * Method that used to upload log file to server
     */
    fun uploadActivityNotLoginCase(logFile: String?) {
        activityLogInteractor.uploadLog(logFile)
                .subscribe(
                        { element: JsonElement ->
                            Log.d("elnezoLog", element.toString())
                            // Deletion sits only in the success branch, so within this method a
                            // failed upload does not remove the log file.
                            FileFunctions.deleteFile(Constants.LOG_FILE_NAME, context)
                        },
                        {
                            Log.d("elnezoLog", it?.localizedMessage
                                    ?: "")
                        }
                )
    }
}
