/*
 * Holds one card in a list: an image, four text lines, a discounts layout and a description
 * layout. All views are looked up once, when the holder is built. Tapping the card reports the
 * holder's current adapterPosition to onItemClicked.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R

class ViewFBaseViewHolder(view: View, var onItemClicked: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {

    val imvViewF: ImageView = view.findViewById(R.id.imvViewF)

    val rllViewFAdapter: RelativeLayout = view.findViewById(R.id.rllViewFAdapter)
    val txvTypeFTitle1: TextView = view.findViewById(R.id.txvTypeFTitle1)
    val txvTypeFTitle2: TextView = view.findViewById(R.id.txvTypeFTitle2)
    val txvTypeFTitle3: TextView = view.findViewById(R.id.txvTypeFTitle3)
    val txvTypeFTitle4: TextView = view.findViewById(R.id.txvTypeFTitle4)
    val rllDiscounts: RelativeLayout = view.findViewById(R.id.rllDiscountsMain)
    val rllItemDescription: RelativeLayout = view.findViewById(R.id.rllItemDescription)

    /**
     * crdViewF holds the Unit that setOnClickListener returns, not the card. Its initializer runs
     * at construction only to attach the listener.
     */
    val crdViewF = view.findViewById<CardView>(R.id.crdViewF).setOnClickListener {
        onItemClicked(adapterPosition)
    }
}
