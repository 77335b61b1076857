/*
 * Binds a row's single image and, when it is tapped, passes the row's adapter position to
 * onItemClicked. It extends RecyclerView.ViewHolder directly.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R

class ViewEBaseViewHolder(itemView: View, var onItemClicked: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
    var imvViewE: ImageView? = null
    var imvViewEView: Unit
    init {

        imvViewE = itemView.findViewById(R.id.imvViewE)
        imvViewEView = itemView.findViewById<ImageView>(R.id.imvViewE).setOnClickListener {
            this.onItemClicked(adapterPosition)
        }
    }

}
