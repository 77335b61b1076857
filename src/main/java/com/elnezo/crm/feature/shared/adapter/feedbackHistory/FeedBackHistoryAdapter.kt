/*
 * Shows the feedback history as a RecyclerView list, where each row displays the customer response
 * and a formatted feedback date. The click callback is never called here; it is handed to each
 * view holder when it is created. Count and bind both read feedBackList directly, so after that
 * list is replaced the adapter must be notified before the rows refresh.
 */
package com.elnezo.crm.feature.shared.adapter.feedbackHistory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistoryData
import com.elnezo.crm.feature.shared.viewHolder.FeedBackHistoryViewHolder
import com.elnezo.crm.utils.util.GlobalUtils

class FeedBackHistoryAdapter(var feedBackList: List<FeedBackHistoryData>, var onItemClicked: ((Int) -> Unit)) :
    RecyclerView.Adapter<FeedBackHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedBackHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_feedback_history_adapter, parent, false)
        return FeedBackHistoryViewHolder(view, onItemClicked)
    }

    override fun getItemCount(): Int {
        return feedBackList.size
    }

    override fun onBindViewHolder(holder: FeedBackHistoryViewHolder, position: Int) {
        val data = feedBackList[position]
        holder.txvFeedBackTitle?.text = data.customerResponse
        // The raw feedbackDate goes through GlobalUtils for display, and a missing view is skipped
        // by the safe call.
        holder.txvFeedBackDate?.text = GlobalUtils.getFormattedDateForHistory(data.feedbackDate)
    }
}
