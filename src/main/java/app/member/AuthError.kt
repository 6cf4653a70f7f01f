/*
 * Carries an error message string that Gson fills from the "message" key. It flattens the message
 * to a Parcel as a single string so it can cross Android component boundaries.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable

data class AuthError(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("message") val message: String? = null
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel wrote, and a null message stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthError> {
        override fun createFromParcel(parcel: Parcel): AuthError {
            return AuthError(parcel)
        }

        override fun newArray(size: Int): Array<AuthError?> {
            return arrayOfNulls(size)
        }
    }


}
