/*
 * Shows a list of pages, each ViewPItems entry holding an inner item list that the grid holder
 * lays out. The holder reports clicks by cell index within its page, and the click callback turns
 * that into a position across all pages.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.ViewPItems
import com.elnezo.crm.feature.shared.viewHolder.ViewPGridViewHolder

class ViewPGridAdapter(
    var context: Context?,
    var itemsList: MutableList<ViewPItems>,
    var onItemClicked: (Int) -> Unit
) : RecyclerView.Adapter<ViewPGridViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPGridViewHolder {
        val gridLayout =
            LayoutInflater.from(parent.context).inflate(R.layout.view_p_grid_layout, parent, false)
        // lateinit lets the click lambda use the holder before it exists. The offset is computed
        // at click time from adapterPosition. For example, with pages of 4, 4 and 2 items, cell 1
        // on page 2 reports 4 + 4 + 1 = 9.
        lateinit var holder: ViewPGridViewHolder
        // A cell's index in its page is handed on as the item's index in the whole list.
        holder = ViewPGridViewHolder(gridLayout, parent.context) { index ->
            onItemClicked(itemsList.take(holder.adapterPosition).sumOf { it.itemsList.size } + index)
        }
        return holder
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewPGridViewHolder, position: Int) {

        holder.setAdapterData(itemsList[position].itemsList)

    }

}
