/*
 * Gives binding code the nested RecyclerView of one section row and the layout behind it.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewAViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * This holder sets no adapter or layout manager on the nested list.
     */
    var typeARecyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerViewA)
    var rllRecyclerBackground = itemView.findViewById<RelativeLayout>(R.id.rllRecyclerBackground)
}
