/*
 * Carries a collection's snapshot text and cover image from its metadata, made Parcelable by the
 * Parcelize plugin.
 */
package com.bridenia.oxygen.models.collection

import android.os.Parcelable
import com.bridenia.oxygen.models.story.CoverImage
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The "metadata" of a collection: its snapshot text and cover image.
 */
@Parcelize
data class Metadata(
        @SerializedName("snapshot")
        var snapshot: Snapshot? = null,
        @SerializedName("cover-image")
        var coverImage: CoverImage? = null
) : Parcelable

/**
 * The property name differs from the JSON key, which is body.
 */
@Parcelize
data class Snapshot(
        @SerializedName("body")
        var snapshotBody: String? = null
) : Parcelable
