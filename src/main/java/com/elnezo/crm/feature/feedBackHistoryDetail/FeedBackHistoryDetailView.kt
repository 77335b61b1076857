/*
 * Contract through which the presenter delivers loaded feedback detail entries to the screen,
 * alongside BaseView's shared callbacks.
 */
package com.elnezo.crm.feature.feedBackHistoryDetail

import com.elnezo.crm.feature.shared.base.BaseView
import com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail.FeedBackHistoryDetailData

interface FeedBackHistoryDetailView : BaseView {
    fun setData(feedBackHistoryDetails: List<FeedBackHistoryDetailData>)
}
