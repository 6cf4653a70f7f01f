/*
 * Holds one collection as read from JSON by Gson, with each property mapped to its hyphenated key.
 * @Parcelize makes it Parcelable, so it can be passed in Android Bundles or Intents.
 */
package com.bridenia.oxygen.models.latest.home

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bridenia.oxygen.models.collection.Metadata
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable, so any of them can be null. Only template has no default, so Kotlin
 * callers must pass it explicitly.
 */
@Parcelize
data class CollectionResponse(
	@field:Expose
	@field:SerializedName("updated-at")
	var updatedAt: Long? = null,

	@field:Expose
	@field:SerializedName("slug")
	var slug: String? = null,

	@field:Expose
	@field:SerializedName("name")
	var name: String? = null,

	@field:Expose
	@field:SerializedName("summary")
	var summary: String? = null,

	@field:Expose
	@field:SerializedName("id")
	var id: Int? = null,

	@field:Expose
	@field:SerializedName("collection-date")
	var collectionDate: Long? = null,

	@field:Expose
	@field:SerializedName("items")
	var items: List<ChildItem>? = null,

	@field:Expose
	@field:SerializedName("total-count")
	var totalCount: Int? = null,

	@field:Expose
	@field:SerializedName("metadata")
	var collectionMetadata: Metadata? = null,

	@field:Expose
	@field:SerializedName("template")
	var template: String?

) : Parcelable
