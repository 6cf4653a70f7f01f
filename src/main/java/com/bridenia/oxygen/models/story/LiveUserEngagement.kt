/*
 * Holds optional facebook and shrubbery engagement objects mapped from JSON. It parcels them by
 * delegating to each nested type's own writeToParcel and CREATOR, each preceded by a presence
 * marker, always facebook first.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveUserEngagement(
        @field:SerializedName("facebook")
        var facebook: FacebookUserEngagement? = null,

        @field:SerializedName("shrubbery")
        var shrubbery: ShrubberyUserEngagement? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a 1/0 presence marker.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        facebook?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
        shrubbery?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
    }

    class Creator : Parcelable.Creator<LiveUserEngagement> {
        /**
         * Kotlin evaluates arguments left to right, so facebook's marker and data are read before
         * shrubbery's, matching the write order.
         */
        override fun createFromParcel(source: Parcel): LiveUserEngagement = LiveUserEngagement(
                if (source.readInt() != 0)
                    FacebookUserEngagement.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0)
                    ShrubberyUserEngagement.CREATOR.createFromParcel(source) else null
        )

        override fun newArray(size: Int): Array<LiveUserEngagement?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * The static CREATOR field is what Android uses to rebuild this type from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiveUserEngagement> = Creator()
    }
}
