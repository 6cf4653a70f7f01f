package com.bridenia.oxygen.models.author

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An author of a story, as the story and author APIs give it.
 */
@Parcelize
data class Author(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("bio")
        var bio: String? = null,
        @SerializedName("avatar-s3-key")
        var avatarS3Key: String? = null,
        @SerializedName("avatar-url")
        var avatarUrl: String? = null,
        @SerializedName("twitter-handle")
        var twitterHandle: String? = null,
        @SerializedName("metadata")
        var metadata: AuthorMetadata? = null
) : Parcelable

/**
 * Author flags; publicAuthor holds words such as "yes" (name links to the author page) and "bio"
 * (bio is shown).
 */
@Parcelize
data class AuthorMetadata(
        @SerializedName("public-author")
        var publicAuthor: String? = null
) : Parcelable
