/*
 * Holds four fixed type J item slots, found once at creation so binding code can fill them without
 * further lookups. The number suffix ties each slot together: slot n uses crdViewItemn, imvViewJn,
 * txvTitle1JItemn and txvTitle2JItemn.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewJBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Images for slots 1 to 4; the holder sets no content on them.
     */
    val imvViewJ1: ImageView = itemView.findViewById(R.id.imvViewJ1)
    val imvViewJ2: ImageView = itemView.findViewById(R.id.imvViewJ2)
    val imvViewJ3: ImageView = itemView.findViewById(R.id.imvViewJ3)
    val imvViewJ4: ImageView = itemView.findViewById(R.id.imvViewJ4)

    /**
     * First title line of each slot, numbered to match its image.
     */
    val txvTitle1JItem1: TextView = itemView.findViewById(R.id.txvTitle1JItem1)
    val txvTitle1JItem2: TextView = itemView.findViewById(R.id.txvTitle1JItem2)
    val txvTitle1JItem3: TextView = itemView.findViewById(R.id.txvTitle1JItem3)
    val txvTitle1JItem4: TextView = itemView.findViewById(R.id.txvTitle1JItem4)

    val txvTitle2JItem1: TextView = itemView.findViewById(R.id.txvTitle2JItem1)
    val txvTitle2JItem2: TextView = itemView.findViewById(R.id.txvTitle2JItem2)
    val txvTitle2JItem3: TextView = itemView.findViewById(R.id.txvTitle2JItem3)
    val txvTitle2JItem4: TextView = itemView.findViewById(R.id.txvTitle2JItem4)

    /**
     * One card per slot; the holder attaches no listeners to these cards.
     */
    val crdViewItem1: CardView = itemView.findViewById(R.id.crdViewItem1)
    val crdViewItem2: CardView = itemView.findViewById(R.id.crdViewItem2)
    val crdViewItem3: CardView = itemView.findViewById(R.id.crdViewItem3)
    val crdViewItem4: CardView = itemView.findViewById(R.id.crdViewItem4)
}
