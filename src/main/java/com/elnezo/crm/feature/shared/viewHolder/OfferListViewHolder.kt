/*
 * Keeps the banner image of one offer list row and reports taps on the whole item view, not a
 * child view, as the row's adapter position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView

import com.elnezo.crm.R

class OfferListViewHolder(itemView: View, onItemClick: (position: Int) -> Unit) : BaseViewHolder(itemView) {
    var imvIBanner = itemView.findViewById<ImageView>(R.id.imvIBanner)
    var rllListView: Unit = itemView
            .run {
                setOnClickListener {
                    onItemClick(adapterPosition)
                }
            }
}
