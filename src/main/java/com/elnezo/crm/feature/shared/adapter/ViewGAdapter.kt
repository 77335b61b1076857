/*
 * Binds each Items entry into a card inflated from type_g_adapter_layout. onCreateViewHolder
 * builds a ViewGBaseViewHolder and hands it the click callback. onBindViewHolder loads the image
 * with Glide, optionally resizes the image view from the item's size string, and fills up to two
 * title views.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewGBaseViewHolder
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

/**
 * onItemClicked is only passed on to each holder when it is created; nothing in this class calls
 * it.
 */
class ViewGAdapter(
        var context: Context?,
        var itemsList: List<Items>,
        var onItemClicked:(position: Int)-> Unit) :  RecyclerView.Adapter<ViewGBaseViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewGBaseViewHolder {
        return ViewGBaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.type_g_adapter_layout,parent,false), onItemClicked)
    }


    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewGBaseViewHolder, position: Int) {

        val items = itemsList[position]
        // With a null context the image load is skipped.
        context?.let {
            holder.imvViewG?.let { it1 -> Glide.with(it).load(items.image).into(it1) }
        }


        items.size?.let {
                        // For "120,80" the height becomes dipTopx(80) and the width dipTopx(120).
                        // A string with no comma gives the same value for both, and a part that is
                        // not a number makes toFloat throw.
                        if(it.isNotEmpty()){
                                // size is given as "width,height" in dp
                                val height = items.size?.substringAfter(",")
                                val width = items.size?.substringBefore(",")
                                holder.imvViewG?.layoutParams?.height = DensityUtils.dipTopx(context, height?.toFloat() ?: 0f )
                                holder.imvViewG?.layoutParams?.width = DensityUtils.dipTopx(context, width?.toFloat() ?: 0f )
                        }
                }
        // Only the first two titles are bound and any further entries are ignored; with one title
        // the second view is emptied.
        if (items.titles.isNotEmpty()){
                        holder.txvTypeGTitle1?.text = items.titles[0]
                        if (items.titles.size > 1) {
                                holder.txvTypeGTitle2?.text = items.titles[1]
                        } else holder.txvTypeGTitle2?.text = ""
                }
            }


}
