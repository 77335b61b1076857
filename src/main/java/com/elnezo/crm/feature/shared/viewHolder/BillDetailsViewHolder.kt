/*
 * Caches the five TextViews of a bill detail row once, at construction, for binding code to fill.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

/**
 * Extends RecyclerView.ViewHolder directly, not BaseViewHolder, so it isn't typed as one.
 */
class BillDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var txvItemName = itemView.findViewById<TextView>(R.id.txvItemName)
    var txvItemQty = itemView.findViewById<TextView>(R.id.txvItemQty)
    var txvItemRate = itemView.findViewById<TextView>(R.id.txvItemRate)
    var txvPDiscounts = itemView.findViewById<TextView>(R.id.txvPDiscounts)
    var txvGross = itemView.findViewById<TextView>(R.id.txvGross)
}
