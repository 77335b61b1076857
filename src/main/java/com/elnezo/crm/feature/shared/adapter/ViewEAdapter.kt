/*
 * Binds Items to image tiles inflated from type_e_adapter_layout and sizes each image from the
 * item's size field. onCreateViewHolder hands the click callback to each ViewEBaseViewHolder.
 * onBindViewHolder loads the image with Glide and, when size is set, writes both layout dimensions
 * of the image view.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewEBaseViewHolder
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

class ViewEAdapter(
    var context: Context?,
    var itemsList: List<Items>,
    var onItemClicked: (Int) -> Unit
) : RecyclerView.Adapter<ViewEBaseViewHolder>() {

    /**
     * Every holder gets the value onItemClicked has at the moment it is created, so later
     * reassignments do not reach existing holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewEBaseViewHolder =
        ViewEBaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.type_e_adapter_layout, parent, false),
            onItemClicked
        )

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewEBaseViewHolder, position: Int) {
        val itemsModel = itemsList[position]
        context?.let {
            holder.imvViewE?.let {
                Glide.with(context!!)
                    .load(itemsModel.image)
                    .into(holder.imvViewE!!)
            }
        }
        // size "150,90" sets the width to dipTopx(150f) and the height to dipTopx(90f). With no
        // comma, both halves are the whole string, so "90" gives a square of dipTopx(90f) on each
        // side.
        if (!itemsModel.size.isNullOrEmpty()) {
            // Both halves of size are parsed with toFloat, so a decimal value such as "120.5"
            // is read as the sibling adapters read it.
            val width = itemsModel.size?.substringBefore(",")?.toFloat()
            val height = itemsModel.size?.substringAfter(",")?.toFloat()

            holder.imvViewE?.layoutParams?.height =
                DensityUtils.dipTopx(context, height ?: 0f)
            holder.imvViewE?.layoutParams?.width =
                DensityUtils.dipTopx(context, width ?: 0f)
        }

        if (!itemsModel.size.isNullOrEmpty()) {
            val height = itemsModel.size?.substringAfter(",")
            holder.imvViewE?.layoutParams?.height = DensityUtils.dipTopx(context, height?.toFloat() ?: 0f)
        }
    }
}
