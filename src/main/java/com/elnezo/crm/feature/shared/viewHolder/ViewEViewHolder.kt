/*
 * Shows a titled section whose items scroll sideways in a nested horizontal list, plus a "see
 * more" link. The inner ViewEAdapter is handed the same itemsList object that setAdapter later
 * clears and refills in place, so each refresh shows up after notifyDataSetChanged. Link taps
 * report the constructor's viewType and this row's position. Taps inside the inner list report
 * Constants.viewTypeEValue, the row's position and the inner adapter's value. The init block
 * builds the list and adapter before any setAdapter call can reach them.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewEAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewEViewHolder(view: View, var context: Context, onItemClicked: (Int, Int) -> Unit, var onListItemClicked: (Int, Int, Int) -> Unit, viewType: Int) :
    BaseViewHolder(view) {
    var txvTitle1E: TextView? = null
    var txvTitle2E: TextView? = null
    var rcvTypeE: RecyclerView? = null
    var itemsList: MutableList<Items>? = null
    private var viewEAdapter: ViewEAdapter? = null
    var txvSeeMoreE: TextView? = null

    init {
        txvTitle1E = view.findViewById(R.id.txvTitle1E)
        txvTitle2E = view.findViewById(R.id.txvTitle2E)
        rcvTypeE = view.findViewById(R.id.rcvTypeE)
        txvSeeMoreE = view.findViewById(R.id.txvSeeMoreE)
        initRecyclerView()
        // adapterPosition is read when the tap happens, not when the view is bound, so a recycled
        // row reports its current position.
        txvSeeMoreE?.setOnClickListener {
            onItemClicked(viewType, adapterPosition)
        }
    }


    private fun initRecyclerView() {
        // itemsList must exist before the adapter is built, because the adapter keeps this exact
        // list. Replacing itemsList with a new list object later would leave the adapter showing
        // the old one.
        itemsList = ArrayList()
        rcvTypeE?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        viewEAdapter = ViewEAdapter(context, itemsList ?: ArrayList()) {
            // The tap's value comes from the inner adapter. This holder adds only the fixed
            // section type and its own position.
            onListItemClicked(Constants.viewTypeEValue, adapterPosition, it)
        }
        rcvTypeE?.adapter = viewEAdapter
    }

    fun setAdapter(itemsList: List<Items>?) {
        // A null or empty list empties the row, so no items shown before stay on screen.
        if (!itemsList.isNullOrEmpty()) {
            this.itemsList?.clear()
            this.itemsList?.addAll(itemsList)
            viewEAdapter?.notifyDataSetChanged()
        } else {
            this.itemsList?.clear()
            viewEAdapter?.notifyDataSetChanged()
        }
    }
}
