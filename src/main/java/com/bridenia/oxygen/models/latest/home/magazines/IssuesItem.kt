package com.bridenia.oxygen.models.latest.home.magazines

import com.google.gson.annotations.SerializedName

/**
 * One issue of a magazine, with the file it comes as.
 */
data class IssuesItem(

	@field:SerializedName("id")
	val id: Int = 0,

	@field:SerializedName("issueDate")
	val issueDate: String? = null,

	@field:SerializedName("metadata")
	val metadata: Metadata? = null
)
