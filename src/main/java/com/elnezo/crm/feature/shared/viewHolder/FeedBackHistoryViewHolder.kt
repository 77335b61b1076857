/*
 * Caches title and date TextViews and sends row-layout clicks to onItemClicked with the adapter
 * position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R

class FeedBackHistoryViewHolder(itemView: View, onItemClicked: (Int) -> Unit) :
    BaseViewHolder(itemView) {
    val txvFeedBackTitle: TextView = itemView.findViewById(R.id.txvFeedBackTitle)
    val txvFeedBackDate: TextView = itemView.findViewById(R.id.txvFeedBackDate)
    /**
     * The position is read on each click and can be RecyclerView.NO_POSITION; the property holds
     * only Unit.
     */
    val rllFeedBackHistory = itemView.findViewById<RelativeLayout>(R.id.rllFeedBackHistory).setOnClickListener {
        onItemClicked(adapterPosition)
    }
}
