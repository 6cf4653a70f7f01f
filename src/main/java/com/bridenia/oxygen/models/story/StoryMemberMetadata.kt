/*
 * Holds one optional location string that Gson fills from the "Location" key, and makes it
 * Parcelable so Android components can pass it between each other. writeToParcel and the parcel
 * constructor must keep their fields in the same order.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Story member metadata holder
 */
data class StoryMemberMetadata(
    @SerializedName("Location")
    var location: String? = null

) : Parcelable {
    /**
     * Restores the metadata from a parcel
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null location is written as a null string and comes back as null.
        writeString(location)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryMemberMetadata> =
            object : Parcelable.Creator<StoryMemberMetadata> {
                override fun createFromParcel(source: Parcel): StoryMemberMetadata = StoryMemberMetadata(source)
                override fun newArray(size: Int): Array<StoryMemberMetadata?> = arrayOfNulls(size)
            }
    }
}
