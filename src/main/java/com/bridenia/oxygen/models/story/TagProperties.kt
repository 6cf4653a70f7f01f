/*
 * Holds an optional list of photo strings that Gson fills from the "photo" key, and makes it
 * Parcelable so Android components can pass it.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tag property holder
 */
data class TagProperties(
    @Expose
    @SerializedName("photo")
    var photo: MutableList<String>? = null
) : Parcelable {
    /**
     * Restores the properties from a parcel
     */
    constructor(source: Parcel) : this(
        source.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null, so null and empty lists stay distinct after a round trip.
        writeStringList(photo)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagProperties> = object : Parcelable.Creator<TagProperties> {
            override fun createFromParcel(source: Parcel): TagProperties = TagProperties(source)
            override fun newArray(size: Int): Array<TagProperties?> = arrayOfNulls(size)
        }
    }
}
