/*
 * View type parameter for ActivityLogPresenter, adding one deleteFile callback to BaseView.
 */
package com.elnezo.crm.feature.shared.service.log

import com.elnezo.crm.feature.shared.base.BaseView

interface ActivityLogView : BaseView {
    fun deleteFile()
}
