/*
 * Shows a horizontal list of active offers built from a user's purchase history. The holder keeps
 * one list that ViewHAdapter receives at construction. setAdapter clears and refills that same
 * list from GlobalUtils.getDashBoardActiveOffersList and then notifies the adapter. The see-more
 * text reports 1000, the row's position and 0 through onListItemClicked.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewHAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistoryData
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.utils.util.GlobalUtils

class DashBoardActiveOffersViewHolder(
    itemView: View,
    var context: Context,
    onListItemClicked: (Int, Int, Int) -> Unit
) :
    BaseViewHolder(itemView) {
    private var rcvActiveOffers: RecyclerView? = itemView.findViewById(R.id.rcvActiveOffers)
    var viewHAdapter: ViewHAdapter? = null
    /**
     * Passed to ViewHAdapter by reference, so it must be changed in place rather than reassigned.
     */
    var itemsList: MutableList<Items> = ArrayList()
    var txvActiveOffers: TextView? = itemView.findViewById(R.id.txvActiveOffers)
    var txvActiveOffersSeeMore: TextView? = itemView.findViewById(R.id.txvActiveOffersSeeMore)

    /**
     * Placed after the field initializers, which Kotlin runs in order, so the views and itemsList
     * already exist when this runs.
     */
    init {
        initRecyclerView()
        txvActiveOffersSeeMore?.setOnClickListener {
            onListItemClicked(1000, adapterPosition, 0)
        }
    }

    private fun initRecyclerView() {
        rcvActiveOffers?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewHAdapter = ViewHAdapter(context, itemsList) {

        }
        itemView.findViewById<RecyclerView>(R.id.rcvActiveOffers).adapter = viewHAdapter
    }

    fun setAdapter(purchaseData: UserPurchaseHistoryData) {
        itemsList.clear()
        itemsList.addAll(GlobalUtils.getDashBoardActiveOffersList(purchaseData))
        viewHAdapter?.notifyDataSetChanged()
    }
}
