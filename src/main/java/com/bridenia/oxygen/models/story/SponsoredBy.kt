/*
 * Models a sponsor record with a nullable id, name and type, filled by Gson from the JSON keys
 * shown and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: presence flag, id, name, then type. CREATOR rebuilds
 * instances through that constructor.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SponsoredBy(
    @SerializedName("id")
    var id: Long? = -1,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // A leading int flag tells whether an id follows
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is copied to a local first because Kotlin cannot smart-cast a mutable property to
        // non-null.
        val id = this.id
        // A null id writes only the 0 flag, so the reader skips readLong and restores null. The
        // default id of -1 is written with flag 1 and comes back as -1.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SponsoredBy> {
        override fun createFromParcel(parcel: Parcel): SponsoredBy {
            return SponsoredBy(parcel)
        }

        override fun newArray(size: Int): Array<SponsoredBy?> {
            return arrayOfNulls(size)
        }
    }
}
