package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** Common base view holder for recyclerView list items. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
