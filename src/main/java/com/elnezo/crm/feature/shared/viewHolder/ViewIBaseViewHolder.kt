package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewIBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Nullable, so a layout without this id gives null instead of throwing. Callers must check for
     * null.
     */
    var imvIBanner: ImageView? = itemView.findViewById(R.id.imvIBanner)
}
