/*
 * Holds the image, title and open/closed text views of a timer row, each looked up once when the
 * holder is created.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnezo.crm.R

class ViewOViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val imvTimerImage = itemView.findViewById<ImageView>(R.id.imvTimerImage)
    val txvTimerTitle = itemView.findViewById<TextView>(R.id.txvTimerTitle)
    val txvStoreCloseOpen = itemView.findViewById<TextView>(R.id.txvStoreCloseOpen)
}
