/*
 * Keeps one banner image and sends taps on it to a replaceable callback, passing the holder's
 * adapter position.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

/**
 * The callback is a var, so assigning a new one later changes what taps call.
 */
class ViewABaseViewHolder(itemView: View,var onListItemClicked: (position: Int) -> Unit): RecyclerView.ViewHolder(itemView) {
    var viewABannerImage = itemView.findViewById<ImageView>(R.id.imvABanner)
    /**
     * This finds the same view as viewABannerImage, but only to attach the listener, so it holds
     * Unit.
     */
    var imvABanner: Unit = itemView.findViewById<ImageView>(R.id.imvABanner)
            .run {
                    setOnClickListener {
                        // The listener reads the holder's property each time it fires instead of a
                        // captured value.
                        this@ViewABaseViewHolder.onListItemClicked(adapterPosition)
                }
            }
}
