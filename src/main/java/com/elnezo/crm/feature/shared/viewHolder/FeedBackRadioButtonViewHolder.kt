/*
 * Caches a title TextView and a nested RecyclerView for one feedback question.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class FeedBackRadioButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val txvRadionButtonFeedBackTitle: TextView =
        itemView.findViewById(R.id.txvRadionButtonFeedBackTitle)
    /**
     * No adapter or layout manager is set on it here.
     */
    val rcvRadionButtonFeedBacks: RecyclerView =
        itemView.findViewById(R.id.rcvRadionButtonFeedbacks)
}
