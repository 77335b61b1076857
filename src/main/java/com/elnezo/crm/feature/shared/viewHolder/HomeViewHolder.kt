/*
 * Wraps an item view with no child lookups, adding nothing to BaseViewHolder.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

class HomeViewHolder(itemView: View) : BaseViewHolder(itemView)
