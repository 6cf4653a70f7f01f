/*
 * Holds an image's width and height and parcels them by hand as two ints. No presence flag is
 * written, because both fields are non-null Ints that default to 0.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Size of an image as the API reports it; 0 means the size is not known.
 */
data class ImageMetaData(
        @SerializedName("width")
        var width: Int = 0,
        @SerializedName("height")
        var height: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Width goes first and height second; createFromParcel depends on this order.
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImageMetaData> = object : Parcelable.Creator<ImageMetaData> {
            override fun createFromParcel(`in`: Parcel): ImageMetaData {
                // Kotlin evaluates arguments left to right, so the first readInt becomes width and
                // the second becomes height. A parcel holding 640, 480 yields an image 640 wide
                // and 480 high.
                return ImageMetaData(`in`.readInt(), `in`.readInt())
            }

            override fun newArray(size: Int): Array<ImageMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
