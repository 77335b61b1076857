/*
 * Shows a list of Items in a three-column grid inside a row. Grid clicks are forwarded, as the
 * index that ViewPAdapter reports, to onItemClicked. The adapter is built once in init around
 * itemsList. setAdapterData then refills that list in place and notifies the adapter.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.adapter.ViewPAdapter
import com.elnezo.crm.feature.shared.model.response.home.Items

class ViewPGridViewHolder(itemView: View, context: Context,var onItemClicked: (selectedIndex:Int) -> Unit) : BaseViewHolder(itemView) {

    private var itemsList:MutableList<Items>?=null
    var viewPAdapter: ViewPAdapter?=null

    init {
        this.itemsList = mutableListOf()
        val layoutManager = GridLayoutManager(context, 3)
        itemView.findViewById<RecyclerView>(R.id.rcvViewP).layoutManager=layoutManager
        this.viewPAdapter = ViewPAdapter(context, this.itemsList?: mutableListOf()) {
            onItemClicked.invoke(it)
        }
        itemView.findViewById<RecyclerView>(R.id.rcvViewP).adapter=viewPAdapter
    }


    /**
     * These accessors read and replace the itemsList reference, while setAdapterData changes the
     * contents of the current list.
     */
    fun getItemsList():MutableList<Items>?{
        return this.itemsList
    }
    fun setItemsList(itemsList: MutableList<Items>?){
        this.itemsList = itemsList
    }
    fun setAdapterData(itemsList: List<Items>?){
        // Null or empty input is ignored, so the grid keeps showing its previous items.
        if (itemsList != null && itemsList.isNotEmpty()) {
            this.itemsList?.clear()
            this.itemsList?.addAll(itemsList)
            viewPAdapter?.notifyDataSetChanged()
        }
    }
}
