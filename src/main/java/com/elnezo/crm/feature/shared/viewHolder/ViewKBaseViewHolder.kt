/*
 * Holds one type K inner item's views, an image and four title texts, found once at creation. The
 * holder sets no content or listeners, so items show nothing until bound.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R

class ViewKBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imvViewK: ImageView = itemView.findViewById(R.id.imvViewK)

    val txvTypeKTitle1: TextView = itemView.findViewById(R.id.txvTypeKTitle1)
    val txvTypeKTitle2: TextView = itemView.findViewById(R.id.txvTypeKTitle2)
    val txvTypeKTitle3: TextView = itemView.findViewById(R.id.txvTypeKTitle3)
    val txvTypeKTitle4: TextView = itemView.findViewById(R.id.txvTypeKTitle4)
}
