/*
 * Caches the first item's background image, foreground image and three title texts for a section
 * row, ready for the adapter to fill.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

/**
 * Extends RecyclerView.ViewHolder directly and attaches no click handling.
 */
class ViewCBaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    var imvViewCBackgroundFirst = itemView.findViewById<ImageView>(R.id.imvViewCBackgroundFirst)
    var imvViewCFirst = itemView.findViewById<ImageView>(R.id.imvViewCFirst)
    var txvViewCFirstTitle1 = itemView.findViewById<TextView>(R.id.txvViewCFirstTitle1)
    var txvViewCFirstTitle2 = itemView.findViewById<TextView>(R.id.txvViewCFirstTitle2)
    var txvViewCFirstTitle3 = itemView.findViewById<TextView>(R.id.txvViewCFirstTitle3)
}
