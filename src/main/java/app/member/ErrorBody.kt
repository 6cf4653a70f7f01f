/*
 * Wraps an optional ErrorMessage taken from the JSON "error" key. When parcelled, a leading 1 or 0
 * marks whether the nested message follows.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable

data class ErrorBody(
    @com.google.gson.annotations.SerializedName("error")
    val error: ErrorMessage? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { ErrorMessage.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null error writes only 0, so the constructor's takeIf skips createFromParcel and error
        // reads back as null.
        error?.let { parcel.writeInt(1);it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ErrorBody> {
        override fun createFromParcel(parcel: Parcel): ErrorBody {
            return ErrorBody(parcel)
        }

        override fun newArray(size: Int): Array<ErrorBody?> {
            return arrayOfNulls(size)
        }
    }
}
