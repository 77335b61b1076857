/*
 * Adds to the base view contract the callback that receives the fetched feedback list.
 */
package com.elnezo.crm.feature.feedBackHistory

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistoryData

interface FeedBackHistoryView : BaseView {

    fun setAdapter(feedBackList: List<FeedBackHistoryData>)

}
