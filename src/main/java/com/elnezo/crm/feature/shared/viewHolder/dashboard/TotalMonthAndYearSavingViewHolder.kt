/*
 * Caches the savings card's four TextViews, a caption and a value each for last month and for this
 * year. Binding code can then set the amounts without searching the view tree on every bind.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

/**********************************************************************************************************************
 ** All the views for monthly and year saving are handled by the view holder
 *********************************************************************************************************************/
class TotalMonthAndYearSavingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txvLastMonthSaving = itemView.findViewById<TextView>(R.id.txvLastMonthSaving)
    var txvMonthlySavingValue = itemView.findViewById<TextView>(R.id.txvMonthlySavingValue)
    var txvTotalSavingThisYear = itemView.findViewById<TextView>(R.id.txvTotalSavingThisYear)
    var txvTotalSavingYearValue = itemView.findViewById<TextView>(R.id.txvTotalSavingYearValue)
}
