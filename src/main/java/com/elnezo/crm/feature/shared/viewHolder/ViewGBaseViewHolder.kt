/*
 * Holds one tile with an image and two text lines. Tapping the tile's layout reports the holder's
 * position to onItemClicked.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R

class ViewGBaseViewHolder(view: View, var onItemClicked: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
    val imvViewG: ImageView = view.findViewById(R.id.imvViewG)
    val txvTypeGTitle1: TextView = view.findViewById(R.id.txvTypeGTitle1)
    val txvTypeGTitle2: TextView = view.findViewById(R.id.txvTypeGTitle2)

    /**
     * rllViewG holds the Unit from setOnClickListener. The position is read at tap time.
     */
    val rllViewG = view.findViewById<RelativeLayout>(R.id.rllViewG).setOnClickListener {
        onItemClicked(adapterPosition)
    }

}
