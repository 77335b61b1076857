/*
 * Holds the bill-history section's title and the nested RecyclerView that lists the individual
 * visits, both found once from the item view.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

/**********************************************************************************************************************
 ** All the views for bill history header is handled by the view holder
 *********************************************************************************************************************/
class DashBoardYourRecentVisitViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * This inner list needs its own adapter and layout manager. Neither is set here, so binding
     * code must attach them before rows appear.
     */
    var rcvYourRecentVisits = itemView.findViewById<RecyclerView>(R.id.rcvYourRecentVisits)
    var txvRecentVisitsTitle = itemView.findViewById<TextView>(R.id.txvRecentVisitsTitle)
}
