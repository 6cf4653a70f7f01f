/*
 * Wraps a nullable views count that Gson fills from the views key, and passes it through an
 * Android Parcel, where a leading int flag tells null apart from a real number.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShrubberyUserEngagement(

        @SerializedName("views")
        var views: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (views != null) {
            parcel.writeInt(1)
            parcel.writeInt(views!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShrubberyUserEngagement> = object : Parcelable.Creator<ShrubberyUserEngagement> {
            override fun createFromParcel(`in`: Parcel): ShrubberyUserEngagement {
                // A 0 flag gives null and nothing more is read; otherwise the next int is the
                // count, so views = 0 is written as 1, 0 and comes back as 0.
                return ShrubberyUserEngagement(if (`in`.readInt() != 0) {
                    `in`.readInt()
                } else {
                    null
                })
            }

            override fun newArray(size: Int): Array<ShrubberyUserEngagement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
