/*
 * Carries a photo record's fields, which Gson fills from hyphenated JSON keys, including a nested
 * ImageMetaData, and copies them into an Android Parcel and back. Nullable numbers and the nested
 * object are each written after an int flag, and createFromParcel must read values in the same
 * order that writeToParcel writes them.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhotoEntity(
        @SerializedName("member-id")
        var memberId: Long? = null,
        @SerializedName("caption")
        var caption: String? = null,
        @SerializedName("key")
        var key: String? = null,
        @SerializedName("uploaded-at")
        var uploadedAt: Long? = null,
        @SerializedName("attribution")
        var attribution: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("creator-id")
        var creatorId: Long? = null,
        @SerializedName("metadata")
        var metadata: ImageMetaData? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Parcel has no nullable long, so a 1 flag comes before the value and a lone 0 stands
        // for null; memberId = 42 writes 1 then 42.
        if (memberId != null) {
            parcel.writeInt(1)
            parcel.writeLong(memberId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(caption)
        parcel.writeString(key)
        if (uploadedAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(uploadedAt!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(attribution)
        parcel.writeString(url)
        if (creatorId != null) {
            parcel.writeInt(1)
            parcel.writeLong(creatorId!!)
        } else {
            parcel.writeInt(0)
        }
        // The nested metadata is written inline by its own writeToParcel, so ImageMetaData.CREATOR
        // reads it back from this same stream.
        if (metadata != null) {
            parcel.writeInt(1)
            metadata?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEntity> = object : Parcelable.Creator<PhotoEntity> {
            override fun createFromParcel(`in`: Parcel): PhotoEntity {
                // Kotlin evaluates arguments left to right, so each flag is read just before its
                // value, which matches the write order.
                return PhotoEntity(if (`in`.readInt() != 0) `in`.readLong() else null, `in`.readString(), `in`.readString(), if (`in`.readInt() != 0) `in`.readLong() else null, `in`.readString(), `in`.readString(), if (`in`.readInt() != 0) `in`.readLong() else null, if (`in`.readInt() != 0) ImageMetaData.CREATOR.createFromParcel(`in`) else null)
            }

            override fun newArray(size: Int): Array<PhotoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
