/*
 * Supplies one row per purchase history item, each inflated from the total saving layout into a
 * DashBoardActiveOffersListViewHolder. The row count follows items.size, so replacing or changing
 * items needs a notify call before the list shows it.
 */
package com.elnezo.crm.feature.shared.adapter.dashBoard

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryItems
import com.elnezo.crm.feature.shared.viewHolder.dashboard.DashBoardActiveOffersListViewHolder

class DashBoardActiveOffersAdapter(
        var items: MutableList<UserPurchaseHistoryItems>
) : RecyclerView.Adapter<DashBoardActiveOffersListViewHolder>() {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): DashBoardActiveOffersListViewHolder {
        val view =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_total_saving, parent, false)
        // No click callback is passed, so the holder is built from the view alone.
        return DashBoardActiveOffersListViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DashBoardActiveOffersListViewHolder, position: Int) {

    }

}
