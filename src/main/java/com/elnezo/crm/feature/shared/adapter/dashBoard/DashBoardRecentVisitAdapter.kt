/*
 * Shows a mixed list of bill history entries, where each entry's section string picks its row
 * layout: a recent visit bill row or a see-more row. Recent visit rows are filled from the first
 * three titles of the entry's purchase history item. Both row kinds get onListItemClicked. The
 * first row's swipe layout is kept in a field so openRecentVisitPosition and
 * closeRecentVisitPosition can drive it from outside once position 0 has been bound.
 */
package com.elnezo.crm.feature.shared.adapter.dashBoard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.RecentPurchaseHistoryM
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.feature.shared.viewHolder.ViewEmptyViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardRecentVisitViewHolder
import com.elnezo.crm.feature.shared.viewHolder.dashboard.SeeMoreBillHistoryViewHolder
import com.elnezo.crm.utils.constant.Constants
import com.elnezo.crm.utils.customView.SwipeRevealLayout
import com.elnezo.crm.utils.util.GlobalUtils

class DashBoardRecentVisitAdapter(
        var context: Context?, private var billDataList: MutableList<RecentPurchaseHistoryM>,
        var onListItemClicked: (Int, Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until a recent visit row with titles is bound at position 0.
     */
    private var swipeAbleRecyclerViewItem: SwipeRevealLayout? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both known view types get a holder with the two-int click callback; any other value gets
        // the empty view holder.
        return when (viewType) {
            // recent visit bill
            Constants.recentVisitBillsListValue -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_recent_visit_adapter, parent, false)
                    .let { layoutRoot ->
                        DashBoardRecentVisitViewHolder(layoutRoot, onListItemClicked)
                    }
            // see more bill history
            Constants.seeMoreBillHistoryValue -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_see_more_bill_history, parent, false)
                    .let { layoutRoot ->
                        SeeMoreBillHistoryViewHolder(layoutRoot, onListItemClicked)
                    }
            else -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.type_empty_view, parent, false).let { layoutRoot ->
                        ViewEmptyViewHolder(layoutRoot)
                    }
        }
    }

    override fun getItemCount(): Int = billDataList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val billData = billDataList[position]
        // Only recent visit holders are filled here; see-more and empty holders get no data from
        // the entry.
        when (holder) {
            is DashBoardRecentVisitViewHolder -> {
                // The row reads titles by index: 0 is the store location, 1 is the raw date that
                // GlobalUtils formats, and 2 is the amount. Each recent visit entry is therefore
                // expected to carry at least three titles.
                if(billData.userPurchaseHistoryItems?.titles?.isNotEmpty() == true){
                   // keep the first item's swipe view so it can be opened or closed later
                    if (position == 0) {
                        // Only position 0 writes this field, so it holds the swipe view of
                        // whichever holder was last bound to the first row.
                        swipeAbleRecyclerViewItem = holder.customSwipeView

                    }

                    holder.txvStoreLocation?.text = billData.userPurchaseHistoryItems?.titles?.get(0)

                    holder.txvBillDate?.text = GlobalUtils.getFormattedDateForRecentVisit(billData.userPurchaseHistoryItems?.titles?.get(1))

                    holder.txvBillAmount?.text = billData.userPurchaseHistoryItems?.titles?.get(2)

                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {

        // Every section other than "recentVisitBillList" maps to seeMoreBillHistoryValue, so it shows the see-more
        // row.
        return when (billDataList[position].section) {
            "recentVisitBillList" -> {
                Constants.recentVisitBillsListValue
            }
            "seeMoreBillHistory" -> {
                Constants.seeMoreBillHistoryValue
            }
            else -> {
                Constants.seeMoreBillHistoryValue
            }
        }

    }
    /**
     * Open and close both do nothing while the field is still null.
     */
    fun openRecentVisitPosition(){
        swipeAbleRecyclerViewItem?.open(true)
    }

    fun closeRecentVisitPosition(){
        swipeAbleRecyclerViewItem?.close(true)

    }
}
