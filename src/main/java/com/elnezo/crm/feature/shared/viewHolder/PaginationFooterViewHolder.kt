/*
 * Holder for a pagination footer row; it keeps no view references or listeners.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

class PaginationFooterViewHolder(itemView: View): BaseViewHolder(itemView)
