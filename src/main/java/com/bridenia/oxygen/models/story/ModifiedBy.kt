/*
 * Holds four nullable strings that Gson fills from JSON keys such as external-id, and flattens
 * them into an Android Parcel so they can be passed between components.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModifiedBy(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("external-id")
        var externalId: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("username")
        var username: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(externalId)
        parcel.writeString(email)
        parcel.writeString(username)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModifiedBy> = object : Parcelable.Creator<ModifiedBy> {
            override fun createFromParcel(`in`: Parcel): ModifiedBy {
                // Reads the strings in the same order writeToParcel wrote them (name, externalId,
                // email, username), because a Parcel keeps no field names; reordering either side
                // would swap values silently.
                return ModifiedBy(`in`.readString(), `in`.readString(), `in`.readString(),`in`.readString())
            }

            override fun newArray(size: Int): Array<ModifiedBy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
