/*
 * Holds one row's views for a type H inner list, found once at creation so binding code can set
 * the image, four title texts and containers without further lookups.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewHBaseViewHolder(itemView: View, var onItemClicked: (Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    val imvItemH: ImageView = itemView.findViewById(R.id.imvItemH)
    val txvTypeHTitle1: TextView = itemView.findViewById(R.id.txvTypeHTitle1)
    val txvTypeHTitle2: TextView = itemView.findViewById(R.id.txvTypeHTitle2)
    val txvTypeHTitle3: TextView = itemView.findViewById(R.id.txvTypeHTitle3)
    val txvTypeHTitle4: TextView = itemView.findViewById(R.id.txvTypeHTitle4)
    val rllViewH: RelativeLayout = itemView.findViewById(R.id.rllViewH)
    val txvDiscountViewH: RelativeLayout = itemView.findViewById(R.id.txvDiscountViewH)
    val rllItemDescription: RelativeLayout = itemView.findViewById(R.id.rllItemDescription)
    /**
     * Typed Unit because it exists only to attach the click listener at construction; the position
     * is read at tap time, so it follows the row if it moves.
     */
    val crdViewF: Unit = itemView.findViewById<RelativeLayout>(R.id.crdViewF).setOnClickListener { onItemClicked(adapterPosition) }
}
