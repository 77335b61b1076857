/*
 * Wraps a list of Items that defaults to empty when omitted.
 */
package com.elnezo.crm.feature.shared.model

import com.elnezo.crm.feature.shared.model.response.home.Items

data class ItemsList(  val itemsList: List<Items> = arrayListOf()
)
