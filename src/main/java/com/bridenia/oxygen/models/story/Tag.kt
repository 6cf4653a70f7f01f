/*
 * Describes a tag with four strings and two optional integer ids, which Gson fills from the
 * exposed JSON keys, and makes it Parcelable so Android components can pass it. Strings are
 * written directly. Each nullable Int gets a presence flag first, because a plain parcel int
 * cannot hold null. The constructor reads the same six values in the same order.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tag holder
 */
data class Tag(
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("slug")
    var slug: String? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("tag-type")
    var tagType: String? = null,
    @Expose
    @SerializedName("entity-type-id")
    var entityTypeId: Int? = null,
    @Expose
    @SerializedName("id")
    var id: Int? = null
) : Parcelable {
    /**
     * Restores the tag from a parcel; each nullable number is preceded by a presence flag
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt().run { takeIf { this != 0 }?.let { source.readInt() } },
        source.readInt().run { takeIf { this != 0 }?.let { source.readInt() } }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(slug)
        writeString(type)
        writeString(tagType)
        // For example, entityTypeId = 7 writes 1 and then 7. A null value writes only 0, so the
        // reader skips the second readInt and yields null.
        entityTypeId?.let { writeInt(1); writeInt(it) }
            ?: writeInt(0)

        id?.let { writeInt(1); writeInt(it) }
            ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag = Tag(source)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }
}
