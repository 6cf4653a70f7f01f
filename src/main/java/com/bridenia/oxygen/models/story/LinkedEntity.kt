/*
 * A Gson-mapped record of a linked entity, read from hyphenated JSON keys, that also implements
 * Parcelable so it can travel between Android components. writeToParcel and
 * Creator.createFromParcel handle the twelve fields in the same fixed order with the same markers.
 * The reader consumes values by position, so adding, removing or reordering a field means changing
 * both methods together. The photo list is written as a count followed by each PhotoEntity's own
 * parcel form, and is read back through PhotoEntity.CREATOR.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * All properties are nullable and default to null, so an instance can be built with any subset of
 * fields present.
 */
data class LinkedEntity(
        @field:SerializedName("updated-at")
        var updatedAt: Long? = null,

        @field:SerializedName("slug")
        var slug: String? = null,

        @field:SerializedName("publisher-id")
        var publisherId: Int? = null,

        @field:SerializedName("name")
        var name: String? = null,

        @field:SerializedName("type")
        var type: String? = null,

        @field:SerializedName("entity-type-id")
        var entityTypeId: Int? = null,

        @field:SerializedName("deleted-at")
        var deletedAt: Long? = null,

        @field:SerializedName("created-by")
        var createdBy: Long? = null,

        @field:SerializedName("photo")
        var photo: List<PhotoEntity>? = null,

        @field:SerializedName("id")
        var id: Long? = null,

        @field:SerializedName("last-updated-by")
        var lastUpdatedBy: Long? = null,

        @field:SerializedName("created-at")
        var createdAt: Long? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a 1/0 presence marker.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        updatedAt?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        // Strings go through writeString, which can itself carry a null, so slug, name and type
        // get no presence marker.
        writeString(slug)
        publisherId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        writeString(name)
        writeString(type)
        entityTypeId?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        deletedAt?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        createdBy?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        // A list with two photos writes 1, 2, then each photo's fields in turn; a null list writes
        // only 0. An empty list writes 1 then 0 and reads back as an empty list, not null.
        photo?.let { list ->
            writeInt(1)
            writeInt(list.size)
            for (entity in list) {
                entity.writeToParcel(this, 0)
            }
        } ?: writeInt(0)
        id?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        lastUpdatedBy?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
        createdAt?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
    }

    class Creator : Parcelable.Creator<LinkedEntity> {
        override fun createFromParcel(source: Parcel): LinkedEntity {
            // Reads must mirror writeToParcel step for step; a 0 marker yields null and no value
            // is consumed after it.
            val updatedAt = if (source.readInt() != 0) source.readLong() else null
            val slug = source.readString()
            val publisherId = if (source.readInt() != 0) source.readInt() else null
            val name = source.readString()
            val type = source.readString()
            val entityTypeId = if (source.readInt() != 0) source.readInt() else null
            val deletedAt = if (source.readInt() != 0) source.readLong() else null
            val createdBy = if (source.readInt() != 0) source.readLong() else null
            val photo: ArrayList<PhotoEntity>? = if (source.readInt() != 0) {
                // The loop counts size down to zero, adding one PhotoEntity per pass; a size of 0
                // gives an empty list.
                var size = source.readInt()
                val list = ArrayList<PhotoEntity>(size)
                while (size != 0) {
                    list.add(PhotoEntity.CREATOR.createFromParcel(source))
                    size--
                }
                list
            } else {
                null
            }
            val id = if (source.readInt() != 0) source.readLong() else null
            val lastUpdatedBy = if (source.readInt() != 0) source.readLong() else null
            val createdAt = if (source.readInt() != 0) source.readLong() else null
            // Arguments are passed in the constructor's declared order, which is also the parcel
            // order.
            return LinkedEntity(updatedAt, slug, publisherId, name, type, entityTypeId, deletedAt, createdBy,
                    photo, id, lastUpdatedBy, createdAt)
        }

        override fun newArray(size: Int): Array<LinkedEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedEntity> = Creator()
    }
}
