/*
 * Packs an image's caption, metadata, enabled flag and alt text into a Parcel and rebuilds it from
 * one. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * CREATOR is the hook the platform calls to rebuild instances and arrays.
 */
package com.bridenia.prothomalo.utils.widgets

import android.os.Parcel
import android.os.Parcelable
import com.bridenia.oxygen.models.story.ImageMetaData

class ParcelableImageItem() : Parcelable {

    var caption: String? = null
    var metaData: ImageMetaData? = null
    var enabled: Boolean = false
    var altText: String? = null

    /**
     * Reads must mirror the write order of caption, metadata, flag, alt text; reordering either
     * side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        caption = parcel.readString()
        metaData = parcel.readParcelable ( ImageMetaData::class.java.classLoader)
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        enabled = parcel.readByte() != 0.toByte()
        altText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caption)
        parcel.writeParcelable(metaData, flags)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeString(altText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParcelableImageItem> {
        override fun createFromParcel(parcel: Parcel): ParcelableImageItem {
            return ParcelableImageItem(parcel)
        }

        override fun newArray(size: Int): Array<ParcelableImageItem?> {
            return arrayOfNulls(size)
        }
    }

}
