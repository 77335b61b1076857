/*
 * Wraps an offer detail item view without caching any child views.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OffersDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
