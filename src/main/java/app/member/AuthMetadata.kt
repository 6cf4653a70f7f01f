/*
 * Maps a user's profile fields from JSON and writes them to a Parcel for passing between Android
 * components. The nullable Boolean is stored as a presence int followed by a value int, and each
 * string is then written in declaration order. The Parcel constructor must read them in exactly
 * that order. When Gson is set to honour Expose, phone number, email and name are left out,
 * because they lack the annotation.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable

data class AuthMetadata(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("is-bridge-keeper-user-created")  val isBridgeKeeperUserCreated: Boolean? = null,
    @com.google.gson.annotations.SerializedName("phone-number") val phoneNumber: String? = null,
    @com.google.gson.annotations.SerializedName("email")  val email: String? = null,
    @com.google.gson.annotations.SerializedName("name")  val name: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("address")  var address: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("gender") val gender: String? = null,
    @com.google.gson.annotations.Expose
@com.google.gson.annotations.SerializedName("contact-number")  var contactNumber: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dob")  var dob: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {  parcel.readInt()  != 0},
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag first, then the value itself when present
        if (isBridgeKeeperUserCreated != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isBridgeKeeperUserCreated)
            1 else 0)
        } else parcel.writeInt(0)
        // These string writes must stay in step, one for one, with the readString calls in the
        // constructor.
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(gender)
        parcel.writeString(contactNumber)
        parcel.writeString(dob)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthMetadata> {
        override fun createFromParcel(parcel: Parcel): AuthMetadata {
            return AuthMetadata(parcel)
        }

        override fun newArray(size: Int): Array<AuthMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
