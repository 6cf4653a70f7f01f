/*
 * Maps one magazine entry from JSON with Gson, including its list of issues.
 */
package com.bridenia.oxygen.models.latest.home.magazines

import com.google.gson.annotations.SerializedName

/**
 * The non-null properties default to empty or zero. color and issues may be null.
 */
data class MagazinesItem(

	@field:SerializedName("entitySlug")
	val entitySlug: String = "",

	@field:SerializedName("color")
	val color: String? = null,

	@field:SerializedName("name")
	val name: String = "",

	@field:SerializedName("entityId")
	val entityId: Int = 0,

	@field:SerializedName("issues")
	val issues: ArrayList<IssuesItem>?
)
