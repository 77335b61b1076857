/*
 * Looks up, once when the holder is built, the chart, labels and layouts of one dashboard card
 * that binding code fills in later. Every field is a var holding the platform-typed result of
 * findViewById. An id missing from the inflated layout therefore leaves a null that fails only
 * when binding code first uses that field.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.github.mikephil.charting.charts.PieChart

/**********************************************************************************************************************
 ** All the views for top five purchases are handled by the view holder
 *********************************************************************************************************************/
class DashBoardPieChartViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * A PieChart from the MPAndroidChart library; this class sets none of its entries or styling.
     */
    var picTopFivePurchases = itemView.findViewById<PieChart>(R.id.picTopFivePurchases)
    var textSelectedPercentageValue = itemView.findViewById<TextView>(R.id.textSelectedPercentageValue)

    /**
     * The five product labels and the five indicator layouts below use matching One to Five
     * suffixes, so each product label has an indicator of the same ordinal.
     */
    var txvProductOne = itemView.findViewById<TextView>(R.id.txvProductOne)
    var txvProductTwo = itemView.findViewById<TextView>(R.id.txvProductTwo)
    var txvProductThree = itemView.findViewById<TextView>(R.id.txvProductThree)
    var txvProductFour = itemView.findViewById<TextView>(R.id.txvProductFour)
    var txvProductFive = itemView.findViewById<TextView>(R.id.txvProductFive)

    var topFivePurchases = itemView.findViewById<TextView>(R.id.topFivePurchases)
    var txvTopPurchaseDate = itemView.findViewById<TextView>(R.id.txvTopPurchaseDate)

    var rllPieIndicatorsProductOne = itemView.findViewById<RelativeLayout>(R.id.rllPieIndicatorsProductOne)
    var rllPieIndicatorsProductTwo = itemView.findViewById<RelativeLayout>(R.id.rllPieIndicatorsProductTwo)
    var rllPieIndicatorsProductThree = itemView.findViewById<RelativeLayout>(R.id.rllPieIndicatorsProductThree)
    var rllPieIndicatorsProductFour = itemView.findViewById<RelativeLayout>(R.id.rllPieIndicatorsProductFour)
    var rllPieIndicatorsProductFive = itemView.findViewById<RelativeLayout>(R.id.rllPieIndicatorsProductFive)
}
