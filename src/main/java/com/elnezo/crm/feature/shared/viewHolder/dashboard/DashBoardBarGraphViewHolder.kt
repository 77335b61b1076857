/*
 * Holds the views of a dashboard row for monthly purchases: a bar chart and two text labels. Each
 * is nullable because findViewById returns null when the layout lacks that id.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart

class DashBoardBarGraphViewHolder(itemView: View) : BaseViewHolder(itemView){
    var brcMonthlyPurchase: BarChart? = itemView.findViewById(R.id.brcMonthlyPurchase)
    var txvMonthlyPurchase: TextView? = itemView.findViewById(R.id.txvMonthlyPurchase)
    var txvLastSixMonthsPurchases: TextView? = itemView.findViewById(R.id.txvLastSixMonthsPurchases)

}
