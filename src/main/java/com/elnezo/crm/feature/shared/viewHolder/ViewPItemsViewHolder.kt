/*
 * Holds the image and four title views of one card. A tap on the card is reported to onItemClicked
 * with the holder's adapter position at the moment of the tap.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.elnezo.crm.R

class ViewPItemsViewHolder(itemView: View,onItemClicked: (position:Int) -> Unit) : BaseViewHolder(itemView) {
    var imvViewPFirst = itemView.findViewById<ImageView>(R.id.imvViewPFirst)
    var txvTypePFirstTitle1 = itemView.findViewById<TextView>(R.id.txvTypePFirstTitle1)
    var txvTypePFirstTitle2 = itemView.findViewById<TextView>(R.id.txvTypePFirstTitle2)
    var txvTypePFirstTitle3 = itemView.findViewById<TextView>(R.id.txvTypePFirstTitle3)
    var txvTypePFirstTitle4 = itemView.findViewById<TextView>(R.id.txvTypePFirstTitle4)
    /**
     * The position is read when the tap happens, not when the card is bound, so it follows moves
     * in the list.
     */
    var crdViewPFirst = itemView.findViewById<CardView>(R.id.crdViewPFirst).setOnClickListener { onItemClicked.invoke(adapterPosition) }
}
