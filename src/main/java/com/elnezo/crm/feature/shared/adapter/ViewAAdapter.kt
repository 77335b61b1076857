/*
 * Binds a list of Items to banner rows inflated from type_a_adapter_layout, each holding one image
 * whose height may come from the item. onCreateViewHolder builds a ViewABaseViewHolder around the
 * click callback. On each bind, onBindViewHolder clears the image slot, loads the item's image
 * with Glide if it has one, and then applies the height.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewABaseViewHolder
import com.elnezo.crm.utils.util.DensityUtils
import com.bumptech.glide.Glide

class ViewAAdapter(
    var context: Context?,
    var itemsList: List<Items>,
    var onListItemClicked: (Int) -> Unit
) : RecyclerView.Adapter<ViewABaseViewHolder>() {

    /**
     * Each holder receives the callback's value at creation, so reassigning onListItemClicked
     * later does not reach holders that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewABaseViewHolder = ViewABaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.type_a_adapter_layout, parent, false),
        onListItemClicked
    )

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewABaseViewHolder, position: Int) {
        val itemsModel = itemsList[position]
        // A banner without an image shows none, not the image of the item this holder showed before.
        context?.let { holder.viewABannerImage?.let { imageView -> Glide.with(it).clear(imageView) } }
        if (!itemsModel.image.isNullOrEmpty()) {
            context?.let {
                holder.viewABannerImage?.let { imageView ->
                    Glide.with(it)
                        .load(itemsModel.image)
                        .into(imageView)
                }
            }
        }

        // Only the part of size after the comma is used, so "300,120" sets the height to
        // dipTopx(120f). A value with no comma, such as "120", is taken whole.
        if (!itemsModel.size.isNullOrEmpty()) {
            val height = itemsModel.size.substringAfter(",")
            holder.viewABannerImage?.layoutParams?.height =
                DensityUtils.dipTopx(context, height.toFloat())
        }
    }
}
