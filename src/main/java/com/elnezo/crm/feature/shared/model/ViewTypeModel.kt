/*
 * Wraps a single mutable viewType string; equality compares that string alone.
 */
package com.elnezo.crm.feature.shared.model

data class ViewTypeModel(var viewType: String)
