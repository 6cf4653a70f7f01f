/*
 * Holds one error message string from the JSON "message" key and parcels it as a single string.
 * ErrorBody embeds it by calling writeToParcel and CREATOR.createFromParcel directly.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable

data class ErrorMessage(
    @com.google.gson.annotations.SerializedName("message")
    val message: String? = ""
) : Parcelable {
    /**
     * A parcelled null reads back as null rather than the empty-string default, because the value
     * is passed in explicitly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<ErrorMessage> {
        override fun createFromParcel(parcel: Parcel): ErrorMessage {
            return ErrorMessage(parcel)
        }

        override fun newArray(size: Int): Array<ErrorMessage?> {
            return arrayOfNulls(size)
        }
    }

}
