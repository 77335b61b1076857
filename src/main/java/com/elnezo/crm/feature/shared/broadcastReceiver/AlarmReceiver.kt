/*
 * Uploads the stored activity log whenever this receiver gets a broadcast: GlobalUtils splits the
 * log file's value into records, and ActivityLogPresenter's not-logged-in upload sends them.
 */
package com.elnezo.crm.feature.shared.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elnezo.crm.feature.shared.service.log.ActivityLogPresenter
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.util.FileFunctions
import com.elnezo.crm.utils.util.GlobalUtils
import com.elnezo.crm.utils.util.NetworkUtil

class AlarmReceiver : BroadcastReceiver() {

    /**
     * If the file value is null or no network is available, the broadcast is ignored and nothing
     * is uploaded.
     */
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // upload the log
        if ((FileFunctions.getFileValue(Constants.LOG_FILE_NAME, context) != null) && NetworkUtil.isNetworkAvailable(context)) {
            // separate the request log in to several portions
            val appLog = GlobalUtils.getAppLogRecords(FileFunctions.getFileValue(Constants.LOG_FILE_NAME, context), context)
            ActivityLogPresenter(context).uploadActivityNotLoginCase(appLog)
        }
    }
}
