/*
 * Holds the views of a dashboard row for monthly savings: a line chart and two text labels. Each
 * is nullable since findViewById returns null for a missing id.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart

class DashBoardLineGraphViewHolder(itemView: View) : BaseViewHolder(itemView){
    var lcMonthlySavings: LineChart? = itemView.findViewById(R.id.lcMonthlySavings)
    var txvMonthlySaving: TextView? = itemView.findViewById(R.id.txvMonthlySaving)
    var txvLastSixMonthsSavings: TextView? = itemView.findViewById(R.id.txvLastSixMonthsSavings)
}
