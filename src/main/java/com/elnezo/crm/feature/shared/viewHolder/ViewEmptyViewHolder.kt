/*
 * Holds a row that shows nothing bound and only wraps its view.
 */
package com.elnezo.crm.feature.shared.viewHolder

import android.view.View

class ViewEmptyViewHolder(view: View) : BaseViewHolder(view)
