/*
 * Holds a story's Facebook share count and parcels it by hand. writeToParcel writes the flag 1
 * followed by the count, or only a 0 when shares is null, and CREATOR reads the flag first to
 * decide whether a second int follows.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Facebook share count of a story, parcelled with a presence flag so null survives the round trip.
 */
data class FacebookUserEngagement(
        @SerializedName("shares")
        var shares: Int? = null
) : Parcelable {

    /**
     * Nothing here holds a file descriptor, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (shares != null) {
            parcel.writeInt(1)
            parcel.writeInt(shares!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FacebookUserEngagement> = object : Parcelable.Creator<FacebookUserEngagement> {
            override fun createFromParcel(`in`: Parcel): FacebookUserEngagement {
                // Reads must follow the write order: first the flag, then the count only when the
                // flag is non-zero. For example, a parcel holding 1, 42 yields 42 shares, and one
                // holding 0 yields null.
                return FacebookUserEngagement(if (`in`.readInt() != 0) `in`.readInt() else null)
            }

            override fun newArray(size: Int): Array<FacebookUserEngagement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
