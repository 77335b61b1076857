/*
 * Shows a titled row whose items are split into pages of rowCount times three. Each page is a
 * ViewPItems, and the pages sit side by side in a horizontal list. A tap on the row reports
 * viewType and the row position to onItemClicked. setAdapterData rebuilds the pages into
 * itemsList, which is the list given to the grid adapter in init, and then notifies the adapter.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewPGridAdapter
import com.elnezo.crm.feature.shared.model.ViewPItems
import com.elnezo.crm.feature.shared.model.response.home.HomeData
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewPViewHolder(
    itemView: View, context: Context,
    onItemClicked: (viewType: Int, position: Int) -> Unit,
    onLastItemClicked: (viewType: Int, position: Int, itemIndex: Int) -> Unit,
    viewType: Int
) :
    BaseViewHolder(itemView) {
    val txvTitle1P = itemView.findViewById<TextView>(R.id.txvTitle1P)
    val txvTitle2P = itemView.findViewById<TextView>(R.id.txvTitle2P)
    val txvSeeMorePView = itemView.findViewById<TextView>(R.id.txvSeeMoreP)
    /**
     * The listener is set on the whole row view, not only on the See more text. Any tap on the row
     * that no child view handles itself therefore triggers onItemClicked.
     */
    val txvSeeMoreP = itemView.setOnClickListener { onItemClicked.invoke(viewType, adapterPosition) }
    var itemsList: MutableList<ViewPItems>? = mutableListOf()
    private var viewPGridAdapter: ViewPGridAdapter? = null

    init {
        // If the layout has no rcvTypeP, the safe call skips the adapter setup. viewPGridAdapter
        // then stays null, and setAdapterData only updates itemsList.
        itemView.findViewById<RecyclerView>(R.id.rcvTypeP)?.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.viewPGridAdapter = ViewPGridAdapter(
                context,
                this.itemsList ?: mutableListOf()
            ) {
                // Grid clicks report the view type viewTypePValue, this row's position and the value
                // passed by ViewPGridAdapter.
                onLastItemClicked.invoke(Constants.viewTypePValue, adapterPosition, it)
            }
            it.adapter = viewPGridAdapter
        }
    }

    fun setAdapterData(homeData: HomeData) {
        // An empty titleItems empties the row, so no previous pages stay shown.
        if (homeData.titleItems.isNotEmpty()) {
            val itemList = mutableListOf<ViewPItems>()
            var singleItemList = mutableListOf<Items>()
            // Pages are split only when there are more items than one page holds. With rowCount 2
            // a page holds 6 items, so 14 items give pages of 6, 6 and 2, while exactly 6 items go
            // to the else branch as a single page.
            if (homeData.titleItems.size > (homeData?.rowCount?.times(3) ?: 0)) {
                var index = 0
                homeData.titleItems.forEachIndexed { i, item ->
                    singleItemList.add(item)
                    index++
                    if (index == (homeData?.rowCount?.times(3) ?: 0)) {
                        itemList.add(ViewPItems(singleItemList))
                        singleItemList = mutableListOf()
                        index = 0
                    } else if (i == (homeData.titleItems.size - 1)) {
                        itemList.add(ViewPItems(singleItemList))
                        singleItemList = mutableListOf()
                        index = 0
                    }
                }
            } else {
                itemList.add(ViewPItems(homeData.titleItems))
            }
            this.itemsList?.clear()
            this.itemsList?.addAll(itemList)
            this.viewPGridAdapter?.notifyDataSetChanged()
        } else {
            this.itemsList?.clear()
            this.viewPGridAdapter?.notifyDataSetChanged()
        }
    }
}
