/*
 * Holds a content string and its content type, filled by Gson from the JSON keys shown and carried
 * as a Parcelable. Both fields go to the parcel as two strings in declaration order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoryElementData(
    @SerializedName("content")
    var content: String,
    @SerializedName("content-type")
    var contentType: String
) : Parcelable {
    /**
     * Both fields are non-null, so a null string read from the parcel throws at !! instead of
     * building an instance with missing content.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(contentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoryElementData> {
        override fun createFromParcel(parcel: Parcel): StoryElementData {
            return StoryElementData(parcel)
        }

        override fun newArray(size: Int): Array<StoryElementData?> {
            return arrayOfNulls(size)
        }
    }
}
