package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewGAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.utils.constant.Constants

class ViewGViewHolder(view: View, context: Context, onLastItemClicked: (Int, Int, Int) -> Unit) : BaseViewHolder(view) {
    val txvTitle1G: TextView? = view.findViewById(R.id.txvTitle1G)
    val txvTitle2G: TextView? = view.findViewById(R.id.txvTitle2G)
    val rcvViewG: RecyclerView? = view.findViewById(R.id.rcvViewG)
    var itemsList: MutableList<Items>? = ArrayList()

    private var viewGAdapter: ViewGAdapter? = null
    val txvMoreG: TextView? = view.findViewById(R.id.txvSeeMoreG)

    init {
        rcvViewG?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The inner adapter shares itemsList. On a click it forwards viewTypeGValue, this row's
        // position at tap time, and the inner adapter's value.
        viewGAdapter = ViewGAdapter(context, itemsList ?: ArrayList()) {
            onLastItemClicked(Constants.viewTypeGValue, adapterPosition, it)
        }
        rcvViewG?.adapter = viewGAdapter
    }

    fun setAdapter(itemsList: List<Items>?) {
        // Null or empty input empties the row, so no old items stay. Otherwise the contents are
        // swapped in place and the whole list is redrawn.
        if (!itemsList.isNullOrEmpty()) {
            this.itemsList?.clear()
            this.itemsList?.addAll(itemsList)
            viewGAdapter?.notifyDataSetChanged()
        } else {
            this.itemsList?.clear()
            viewGAdapter?.notifyDataSetChanged()
        }
    }
}
