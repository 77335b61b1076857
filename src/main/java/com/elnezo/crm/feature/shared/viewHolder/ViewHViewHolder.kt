/*
 * Binds one type H section of an outer list: two header texts, a see-more link and a horizontal
 * inner RecyclerView. Construction sets the layout manager, builds a ViewHAdapter over itemsList
 * and attaches it. Each later setAdapter call replaces that list's contents in place and notifies
 * the same adapter.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewHAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewHViewHolder(
    itemView: View,
    context: Context,
    onItemClicked: (Int, Int) -> Unit,
    onLastItemClicked: (Int, Int, Int) -> Unit,
    viewType: Int,
) : BaseViewHolder(itemView) {
    val txvTitle1H: TextView = itemView.findViewById(R.id.txvTitle1H)
    val txvTitle2H: TextView = itemView.findViewById(R.id.txvTitle2H)
    val rcvViewH: RecyclerView = itemView.findViewById(R.id.rcvViewH)

    init {
        itemView.findViewById<RecyclerView>(R.id.rcvViewH)
            ?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Declared before viewHAdapter because Kotlin runs initializers in declaration order; if it
     * were still null there, the elvis fallback would give the adapter a separate empty list that
     * setAdapter never fills.
     */
    var itemsList: MutableList<Items>? = arrayListOf()

    /**
     * An inner item click reports viewTypeHValue, this row's current adapterPosition and the inner item
     * index.
     */
    var viewHAdapter: ViewHAdapter? = ViewHAdapter(context, itemsList ?: arrayListOf()) { itemPosition: Int ->
        onLastItemClicked(Constants.viewTypeHValue, adapterPosition, itemPosition)
    }.also {
        itemView.findViewById<RecyclerView>(R.id.rcvViewH)?.adapter = it
    }

    val txvSeeMoreHView: TextView = itemView.findViewById(R.id.txvSeeMoreH)

    /**
     * Typed Unit because it only attaches the listener, which reports the viewType passed at
     * construction and the row's position at tap time.
     */
    val txvSeeMoreH: Unit = itemView.findViewById<TextView>(R.id.txvSeeMoreH)
        .setOnClickListener { onItemClicked(viewType, adapterPosition) }

    /**
     * A null or empty list empties the row, so a recycled holder shows none of the previous items.
     */
    fun setAdapter(aItemsList: List<Items>?) {
        if (aItemsList.isNullOrEmpty()) {
            itemsList?.clear()
            viewHAdapter?.notifyDataSetChanged()
        }
        // Example: with 3 old items, a 2-item list clears the old ones, adds the 2 and notifies
        // once.
        aItemsList?.let {
            if (it.isNotEmpty()) {
                itemsList?.clear()
                itemsList?.addAll(it)
                viewHAdapter?.notifyDataSetChanged()
            }
        }
    }
}
