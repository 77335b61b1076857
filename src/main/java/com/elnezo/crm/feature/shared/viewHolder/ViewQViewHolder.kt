/*
 * Shows a horizontal row of grid pages inside one list item and forwards two kinds of click. The
 * holder owns one mutable list that is handed to ViewPGridAdapter once, at construction.
 * setAdapterData later rewrites that same list in place, splitting HomeData.titleItems into pages,
 * and then notifies the adapter. A click on the see-more text reports the view type and this row's
 * position. A click inside the grid reports Constants.viewTypeQValue, this row's position and the
 * value the grid adapter passes back.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewPGridAdapter
import com.elnezo.crm.feature.shared.model.ViewPItems
import com.elnezo.crm.feature.shared.model.response.home.HomeData
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewQViewHolder(
    itemView: View,
    var context: Context?,
    onItemClicked: (Int, Int) -> Unit,
    var onLastItemClicked: (Int, Int, Int) -> Unit,
    viewType: Int) :
    BaseViewHolder(itemView) {
    val txvTitle1Q: TextView? = itemView.findViewById(R.id.txvTitle1Q)
    val txvTitle2Q: TextView? = itemView.findViewById(R.id.txvTitle2Q)
    val imvTypeQBackground: ImageView? = itemView.findViewById(R.id.imvTypeQBackground)
    val rllViewQ: RelativeLayout? = itemView.findViewById(R.id.rllViewQ)
    val txvSeeMoreQ: TextView? = itemView.findViewById(R.id.txvSeeMoreQ)
    /**
     * Shared with viewPGridAdapter, so replace its contents and never the reference, or the
     * adapter keeps showing the old list.
     */
    var itemsList: MutableList<ViewPItems>? = null
    private var rcvTypeQ: RecyclerView? = itemView.findViewById(R.id.rcvTypeQ)
    private var viewPGridAdapter: ViewPGridAdapter? = null

    /**
     * Kotlin runs initializers in textual order, so rcvTypeQ and txvSeeMoreQ are already looked up
     * here. adapterPosition is read when a click happens, not at construction.
     */
    init {
        initRecyclerView()
        txvSeeMoreQ?.setOnClickListener { onItemClicked(viewType, adapterPosition) }
    }

    private fun initRecyclerView() {
        itemsList = ArrayList()
        rcvTypeQ?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewPGridAdapter = ViewPGridAdapter(
            context,
            itemsList ?: ArrayList(),
            onItemClicked = onListItemClicked@{
                onLastItemClicked(Constants.viewTypeQValue, adapterPosition, it)
            })
        rcvTypeQ?.adapter = viewPGridAdapter
    }

    fun setAdapterData(homeData: HomeData) {
        // An empty titleItems empties the row, so no previously shown pages stay.
        if (homeData.titleItems.isNotEmpty()) {
            val itemList: ArrayList<ViewPItems> = ArrayList()
            var groupedItemsMain = ArrayList<Items>()
            // Split the items into pages of rowCount * 3 entries each
            if (homeData.titleItems.size > homeData.rowCount * 3) {
                var itemsInPage = 0
                for (index in homeData.titleItems.indices) {
                    groupedItemsMain.add(homeData.titleItems[index])
                    itemsInPage++
                    if (itemsInPage == homeData.rowCount * 3 || index == (homeData.titleItems.size - 1)) {
                        itemsInPage = 0
                        itemList.add(ViewPItems(groupedItemsMain))
                        groupedItemsMain = ArrayList<Items>()
                    }
                }
            } else {
                // Few enough items for one page, so titleItems goes in as a single page.
                itemList.add(ViewPItems(homeData.titleItems))
            }
            itemsList?.let {
                itemsList?.clear()
            }
            itemsList?.addAll(itemList)
            viewPGridAdapter?.notifyDataSetChanged()
        } else {
            itemsList?.clear()
            viewPGridAdapter?.notifyDataSetChanged()
        }
    }
}
