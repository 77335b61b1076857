/*
 * Describes one search result item, which Gson reads from each element of the array under the
 * response's data key.
 */
package com.elnezo.crm.feature.shared.model.response.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key _id maps to id through SerializedName. Every field is nullable with a null default,
 * so callers must handle items that lack any key, including position and the category list.
 */
data class SearchData(

	@Expose
	@SerializedName("status")
	val status: String? = null,

	@Expose
	@SerializedName("categories")
	val categories: List<String>? = null,

	@Expose
	@SerializedName("_id")
	val id: String? = null,

	@Expose
	@SerializedName("title")
	val title: String? = null,

	@Expose
	@SerializedName("title1")
	val title1: String? = null,

	@Expose
	@SerializedName("title2")
	val title2: String? = null,

	@Expose
	@SerializedName("title3")
	val title3: String? = null,

	@Expose
	@SerializedName("type")
	val type: String? = null,

	@Expose
	@SerializedName("position")
	val position: Int? = null,

	@Expose
	@SerializedName("image")
	val image: String? = null,

	@Expose
	@SerializedName("link")
	val link: String? = null,

	@Expose
	@SerializedName("ecommerce")
	val ecommerce: String? = null,

	@Expose
	@SerializedName("createdAt")
	val createdAt: String? = null
)
