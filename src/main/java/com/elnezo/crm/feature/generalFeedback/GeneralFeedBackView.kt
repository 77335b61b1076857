/*
 * Extends BaseView with the pop-up the presenter shows after a successful post.
 */
package com.elnezo.crm.feature.generalFeedback

import com.elnezo.crm.feature.shared.base.BaseView

interface GeneralFeedBackView : BaseView {
    fun showPopUpDialog(msg: String)
}
