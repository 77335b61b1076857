/*
 * Adds two callbacks to BaseView: one takes loaded response FeedBackData, the other shows a
 * message.
 */
package com.elnezo.crm.feature.feedBack

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackData

interface FeedBackView : BaseView {

    fun setAdapter(feedData : FeedBackData)

    fun showMessageDialog(msg : String)

}
