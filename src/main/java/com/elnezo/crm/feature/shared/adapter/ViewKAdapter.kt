/*
 * Binds a RecyclerView list in which each row shows one image and four text lines from an Items
 * entry. onCreateViewHolder inflates type_k_adapter_layout into a ViewKBaseViewHolder.
 * onBindViewHolder runs again each time a holder is reused; it clears the old image, loads the new
 * one, passes the size to GlobalUtils.setViewHeight and fills the titles.
 */
package com.elnezo.crm.feature.shared.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnezo.crm.R
import com.elnezo.crm.feature.shared.model.response.home.Items
import com.elnezo.crm.feature.shared.viewHolder.ViewKBaseViewHolder
import com.elnezo.crm.utils.util.GlobalUtils
import com.bumptech.glide.Glide

class ViewKAdapter(var context: Context?, var itemsList: List<Items>) : RecyclerView.Adapter<ViewKBaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewKBaseViewHolder {
        // Inflation uses parent.context, so rows are still created when the context field is null.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.type_k_adapter_layout, parent, false)
        return ViewKBaseViewHolder(view)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: ViewKBaseViewHolder, position: Int) {

        val response = itemsList[position]

        // A row without an image shows none, not the image of the row this holder showed before.
        context?.let { Glide.with(it).clear(holder.imvViewK) }
        // Null and empty image strings both skip the load, and the clear above leaves the view
        // empty.
        response.image?.let { image ->
            if (image.isNotEmpty()) {
                context?.let {
                    Glide.with(it).load(response.image).into(holder.imvViewK)
                }
            }
        }

        // This runs on every bind with the row's size as it stands; there is no null or blank
        // check here.
        GlobalUtils.setViewHeight(response.size, context, holder.imvViewK)

        // A non-empty titles list is read at indexes 0 to 3, so it needs at least four entries. An
        // empty list sets no text, so a reused holder keeps its previous texts.
        if (response.titles.isNotEmpty()) {
            holder.txvTypeKTitle1.text = response.titles[0]
            holder.txvTypeKTitle2.text = response.titles[1]
            holder.txvTypeKTitle3.text = response.titles[2]
            // OR adds strike-through while keeping the other paint flags. Binding again leaves the
            // flag as it is.
            holder.txvTypeKTitle3.paintFlags = holder.txvTypeKTitle3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.txvTypeKTitle4.text = response.titles[3]
        }
    }
}
