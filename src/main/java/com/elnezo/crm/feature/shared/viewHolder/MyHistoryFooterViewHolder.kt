/*
 * Caches store location, bill number, amount and date TextViews and sends row-layout taps to
 * onItemClicked with the adapter position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R

class MyHistoryFooterViewHolder(itemView: View, var onItemClicked: (Int) -> Unit) :
    BaseViewHolder(itemView) {

    val txvStoreLocation: TextView = itemView.findViewById(R.id.txvStoreLocation)
    val txvBillNo: TextView = itemView.findViewById(R.id.txvBillNo)
    val txvBillAmount: TextView = itemView.findViewById(R.id.txvBillAmount)
    val txvBillDate: TextView = itemView.findViewById(R.id.txvBillDate)
    /**
     * Holds only Unit; onItemClicked, a var, is read on each click, and the position may be
     * NO_POSITION.
     */
    val rllHistoryLayoutMain =
        itemView.findViewById<RelativeLayout>(R.id.rllHistoryLayoutMain).setOnClickListener {
            onItemClicked(adapterPosition)
        }

}
