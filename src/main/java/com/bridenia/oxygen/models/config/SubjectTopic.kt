/*
 * Holds a subject topic's id, name and type, which Gson fills from the matching JSON keys.
 * writeToParcel writes them to an Android Parcel as a flagged id followed by the two strings, and
 * createFromParcel reads that same sequence back.
 */
package com.bridenia.oxygen.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubjectTopic(
    @SerializedName("id") var id: Long? = -1,
    @SerializedName("name") var name: String? = null,
    @SerializedName("type") var type: String? = null,

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag for the nullable id
        if (id != null) {
            // The flag keeps a null id apart from the default -1: null writes only 0, while -1
            // writes 1 and then the long -1.
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubjectTopic> {
        override fun createFromParcel(parcel: Parcel): SubjectTopic {
            // A flag of 0 yields a null id without reading a long, which keeps the name and type
            // reads aligned.
            val id = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val name = parcel.readString()
            val type = parcel.readString()

            return SubjectTopic(id, name, type)
        }

        override fun newArray(size: Int): Array<SubjectTopic?> {
            return arrayOfNulls(size)
        }
    }
}
