/*
 * Keeps the image of one square offer tile and reports taps on its card view as the tile's adapter
 * position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.elnezo.crm.R

class OfferSquareViewHolder(itemView: View, onItemClick: (position: Int) -> Unit) : BaseViewHolder(itemView) {
    var imvOfferSquare = itemView.findViewById<ImageView>(R.id.imvOfferSquare)
    /**
     * This holds Unit; the run block is there only to attach the click listener when the holder is
     * built.
     */
    var crdSquareView: Unit = itemView.findViewById<CardView>(R.id.crdSquareView)
            .run {
                setOnClickListener { onItemClick(adapterPosition) }
            }
}
