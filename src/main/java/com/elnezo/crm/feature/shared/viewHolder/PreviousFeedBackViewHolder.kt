/*
 * Holder for a previous feedback row; it keeps no child views or listeners.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

class PreviousFeedBackViewHolder(itemView: View): BaseViewHolder(itemView)
