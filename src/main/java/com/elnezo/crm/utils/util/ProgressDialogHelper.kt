/*
 * Wraps a single spinner ProgressDialog, created with the helper. show sets a new message each
 * time and blocks cancelling. dismiss hides the dialog so it can be shown again.
 */
package com.elnezo.crm.utils.util

import android.app.ProgressDialog
import android.content.Context

class ProgressDialogHelper(context: Context) {

    private var progressDialog: ProgressDialog? = null

    init {
        progressDialog = ProgressDialog(context)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
    }

    fun show(msg: String?) {
        progressDialog?.setMessage(msg)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    fun dismiss() {
        if (progressDialog == null) {
            return
        }
        progressDialog?.dismiss()
    }

    /**
     * After destroy, the dialog reference is null, so show and dismiss do nothing.
     */
    fun destroy() {
        if (progressDialog == null) {
            return
        }
        progressDialog?.dismiss()
        progressDialog = null
    }

}
