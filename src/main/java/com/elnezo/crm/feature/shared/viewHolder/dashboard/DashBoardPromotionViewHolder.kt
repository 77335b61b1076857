/*
 * Holds the promotion card's views, found once from the item view at construction: a PieGraph plus
 * caption and value texts for used and total promotions.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder
import com.elnezo.crm.utils.util.PieGraph

/**********************************************************************************************************************
 ** All the promotion view are handled in ui holder
 *********************************************************************************************************************/
class DashBoardPromotionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var rllPieChartPromotions = itemView.findViewById<PieGraph>(R.id.rllPieChartPromotions)
    var txvPromotionUsedInPer = itemView.findViewById<TextView>(R.id.txvPromotionUsedInPer)
    var txvElnezoPromotions = itemView.findViewById<TextView>(R.id.txvElnezoPromotions)
    var txvPromoUsed = itemView.findViewById<TextView>(R.id.txvPromoUsed)
    var txvPromoUsedValue = itemView.findViewById<TextView>(R.id.txvPromoUsedValue)
    /**
     * Unlike the fields above, these two are declared as non-null TextView, so Kotlin checks the
     * lookup on assignment. A missing id then throws while the holder is being constructed.
     */
    var txvTotalPromo: TextView = itemView.findViewById(R.id.txvTotalPromo)
    var txvTotalPromoValue: TextView = itemView.findViewById(R.id.txvTotalPromoValue)
}
