/*
 * Describes a file's MIME type, name, size and pixel dimensions as read from JSON by Gson.
 */
package com.bridenia.oxygen.models.latest.home.magazines

import com.google.gson.annotations.SerializedName

/**
 * Numbers default to zero and strings to empty.
 */
data class Metadata(

	@field:SerializedName("mime-type")
	val mimeType: String = "",

	@field:SerializedName("width")
	val width: Int = 0,

	@field:SerializedName("file-size")
	val fileSize: Int = 0,

	@field:SerializedName("file-name")
	val fileName: String = "",

	@field:SerializedName("height")
	val height: Int = 0
)
