/*
 * Keeps references to the thirty-day savings card's views, looked up once at construction: a
 * period label plus three caption-and-value TextView pairs for savings, store visits and items
 * purchased.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View
import android.widget.TextView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

/**********************************************************************************************************************
 ** All the views for last saving are handled by the view holder
 *********************************************************************************************************************/
class DashBoardTotalSavingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var txvLastThirtyDays = itemView.findViewById<TextView>(R.id.txvLastThirtyDays)
    var txvTotalSaving = itemView.findViewById<TextView>(R.id.txvTotalSaving)
    /**
     * Each value field follows its caption field. Both are platform-typed, so a missing id
     * surfaces only when a value is set.
     */
    var txvTotalSavingValue = itemView.findViewById<TextView>(R.id.txvTotalSavingValue)
    var txvStoreVisit = itemView.findViewById<TextView>(R.id.txvStoreVisit)
    var txvStoreVisitValue = itemView.findViewById<TextView>(R.id.txvStoreVisitValue)
    var txvItemPurchase = itemView.findViewById<TextView>(R.id.txvItemPurchase)
    var txvItemPurchaseValue = itemView.findViewById<TextView>(R.id.txvItemPurchaseValue)
}
