/*
 * Holds the item view only, adding no fields or behaviour to BaseViewHolder.
 */
package com.elnezo.crm.feature.shared.viewHolder.dashboard

import android.view.View

import com.elnezo.crm.feature.shared.viewHolder.BaseViewHolder

class DashBoardActiveOffersListViewHolder(itemView: View) : BaseViewHolder(itemView)
