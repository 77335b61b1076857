/*
 * Binds Items to cards inflated from type_c_adapter_layout, each with an image, a two-colour
 * gradient background and three title lines, and no click callback. onBindViewHolder clears the
 * image and reloads it with Glide when the item has one. It then builds the background from the
 * color field and fills the titles from the titles field.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewCBaseViewHolder
import com.bumptech.glide.Glide

class ViewCAdapter(
    var context: Context?,
    var itemsList: List<Items>
) : RecyclerView.Adapter<ViewCBaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewCBaseViewHolder = ViewCBaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.type_c_adapter_layout, parent, false)
    )

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewCBaseViewHolder, position: Int) {
        val itemsModel = itemsList[position]
        // An item without an image shows none, not the image of the item this holder showed before.
        context?.let { holder.imvViewCFirst?.let { imageView -> Glide.with(it).clear(imageView) } }
        if (!itemsModel.image.isNullOrEmpty()) {
            context?.let {
                holder.imvViewCFirst?.let {
                    Glide.with(context!!)
                            .load(itemsModel.image)
                            .into(holder.imvViewCFirst!!)
                }
            }
        }
        // color holds two colours split at the first comma, and Color.parseColor throws on text it
        // cannot read. "#FF0000,#0000FF" gives red on the left fading to blue on the right. A
        // value with no comma yields the same colour twice, which is a flat fill.
        if (!itemsModel.color.isNullOrEmpty()) {
            val firstColor = itemsModel.color.substringBefore(",")
            val secondColor = itemsModel.color.substringAfter(",")
            val colors = intArrayOf(Color.parseColor(firstColor), Color.parseColor(secondColor))
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            // GradientDrawable takes the corner radius in pixels, not dp, so the rounding looks
            // smaller on denser screens.
            gradientDrawable.cornerRadius = 14f
            holder.imvViewCBackgroundFirst?.background = gradientDrawable
        }
        if (!itemsModel.titles.isNullOrEmpty()) {
            holder.txvViewCFirstTitle1?.text = itemsModel.titles[0]
            holder.txvViewCFirstTitle2?.text = itemsModel.titles[1]
            holder.txvViewCFirstTitle3?.text = itemsModel.titles[2]
        }

    }
}
