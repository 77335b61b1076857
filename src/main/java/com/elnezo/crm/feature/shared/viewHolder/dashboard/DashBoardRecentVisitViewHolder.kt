/*
 * Holds one bill-history row's text views and swipe layout, and wires its two clickable views to
 * the callback passed in. The listener lambdas capture that constructor argument, so each click
 * reports a click-type constant together with the row's position.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.customView.SwipeRevealLayout

/**********************************************************************************************************************
 ** All the bill history views are handled by the view holder(recent store location, bill date and bill amount)
 *********************************************************************************************************************/
class DashBoardRecentVisitViewHolder(
        itemView: View,
        onListItemClicked: ((clickType: Int, position: Int) -> Unit)
) :
        BaseViewHolder(itemView) {
    var txvStoreLocation = itemView.findViewById<TextView>(R.id.txvStoreLocation)

    var txvBillDate = itemView.findViewById<TextView>(R.id.txvBillDate)
    var txvBillAmount = itemView.findViewById<TextView>(R.id.txvBillAmount)
    var customSwipeView = itemView.findViewById<SwipeRevealLayout>(R.id.customSwipeView)

    // Only registers the click listener; the property itself holds Unit
    var rllHistoryLayoutMain: Unit = itemView.findViewById<RelativeLayout>(R.id.rllHistoryLayoutMain)
            .setOnClickListener {
                // adapterPosition is read when the tap happens, not when the listener is set, so a
                // reused holder reports the row it currently shows.
                onListItemClicked.invoke(Constants.recentVisitBillsListValue, adapterPosition)
            }

    /**
     * Sends a different click-type constant than the row layout, so the single callback can tell a
     * feedback-icon tap from a row tap.
     */
    var imbFeedBack: Unit = itemView.findViewById<ImageButton>(R.id.imbFeedBack).setOnClickListener {
        onListItemClicked.invoke(Constants.feedBackIconClicked, adapterPosition)
    }
}
