/*
 * Caches the views of one grid offer cell and reports taps on its card to a callback as the
 * holder's adapter position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.elnezo.crm.R

class OfferGridViewHolder(itemView: View, onItemClick: (position: Int) -> Unit) : BaseViewHolder(itemView) {
    val imvOfferGrid: ImageView = itemView.findViewById(R.id.imvOfferGrid)
    val txvTypeFTitle1: TextView = itemView.findViewById(R.id.txvTypeFTitle1)
    val txvTypeFTitle2: TextView = itemView.findViewById(R.id.txvTypeFTitle2)
    val txvTypeFTitle3: TextView = itemView.findViewById(R.id.txvTypeFTitle3)
    val txvTypeFTitle4: TextView = itemView.findViewById(R.id.txvTypeFTitle4)
    val rllDiscounts: RelativeLayout = itemView.findViewById(R.id.rllDiscounts)
    /**
     * The property is typed Unit because run returns whatever setOnClickListener returns; it
     * exists only so the listener is attached while the holder is built.
     */
    val crdGridOffer: Unit = itemView.findViewById<CardView>(R.id.crdGridOffer)
            .run {
                setOnClickListener {
                    // The position is read when the tap happens, so it is the holder's current
                    // position, or NO_POSITION (-1) if the holder is not bound.
                    onItemClick(adapterPosition)
                }
            }
}
