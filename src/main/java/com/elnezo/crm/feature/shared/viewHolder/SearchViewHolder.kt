/*
 * Caches the image, name and both price texts of one search result, and reports taps on its main
 * layout to a callback as the row position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnezo.crm.R

class SearchViewHolder(itemView: View, onClickItem: (position:Int) -> Unit): BaseViewHolder(itemView) {
    var imvProduct = itemView.findViewById<ImageView>(R.id.imvProduct)
    var txvProductName = itemView.findViewById<TextView>(R.id.txvProductName)
    var txvDiscountedPrice = itemView.findViewById<TextView>(R.id.txvDiscountedPrice)
    var txvOriginalPrice = itemView.findViewById<TextView>(R.id.txvOriginalPrice)
    /**
     * This holds Unit, because run returns the result of setOnClickListener.
     */
    val rllSearchMain: Unit = itemView.findViewById<RelativeLayout>(R.id.rllSearchMain)
            .run {
                setOnClickListener{
                   // The adapter position is read when the tap happens; it is NO_POSITION (-1) if
                   // the row is not bound.
                   onClickItem(adapterPosition)
                }
            }
}
