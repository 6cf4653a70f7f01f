/*
 * Describes a section a story belongs to by id, name, display name and slug, together with the
 * SectionCollection that lists its stories. Both are Parcelize data classes, so they parcel along
 * with the items that hold them.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A section a story belongs to, with the collection that lists the section's stories.
 */
@Parcelize
data class Section(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("display-name")
        var displayName: String? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("collection")
        var collection: SectionCollection? = null
) : Parcelable

/**
 * Carries only the collection's id, name and slug, not its items.
 */
@Parcelize
data class SectionCollection(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("slug")
        var slug: String? = null
) : Parcelable
