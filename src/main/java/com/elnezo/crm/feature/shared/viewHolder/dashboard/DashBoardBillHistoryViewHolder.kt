/*
 * Holds the text views of a dashboard bill-history row and makes the whole row clickable,
 * reporting Constants.dashBoardBillHistoryValue, its position and 0.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.utils.constant.Constants

class DashBoardBillHistoryViewHolder(itemView: View, onListItemClicked: (Int, Int, Int) -> Unit) :
    BaseViewHolder(itemView) {
    var txvBillHistory: TextView? = itemView.findViewById(R.id.txvBillHistory)
    var txvBillHistoryDetails: TextView? = itemView.findViewById(R.id.txvBillHistoryDetails)
    /**
     * Holds Unit, the result of setOnClickListener, not the layout; the initializer only attaches
     * the listener.
     */
    var rllMainBillHistory = itemView.findViewById<RelativeLayout>(R.id.rllMainBillHistory).setOnClickListener {
        onListItemClicked(Constants.dashBoardBillHistoryValue, adapterPosition, 0)
    }
}
