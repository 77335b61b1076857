/*
 * Models one paged search response that Gson fills from JSON: the result items plus row and page
 * counts.
 */
package com.elnezo.crm.feature.shared.model.response.search

import com.elnezo.crm.feature.shared.model.response.offers.Meta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so a key missing from the JSON stays null.
 */
data class Search(

	@Expose
	@SerializedName("meta")
	val meta: Meta? = null,

	@Expose
	@SerializedName("data")
	val data: List<SearchData>? = null,

	@Expose
	@SerializedName("totalRows")
	val totalRows: Int? = null,

	@Expose
	@SerializedName("noOfPages")
	val noOfPages: Int? = null,

	@Expose
	@SerializedName("pageLimit")
	val pageLimit: Int? = null
)
