/*
 * Holds optional contact and profile strings mapped from hyphenated JSON keys, and makes them
 * Parcelable. All seven fields are nullable strings, so writeToParcel writes them in a fixed order
 * without presence flags. The private constructor reads them back in that same order.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberAuthMetadata(

        @SerializedName("phone-number")
        var phoneNumber: String? = null,

        @SerializedName("email")
        var email: String? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("address")
        var address: String? = null,

        @SerializedName("gender")
        var gender: String? = null,

        @SerializedName("contact-number")
        var contactNumber: String? = null,

        @SerializedName("dob")
        var dob: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No flags are needed because writeString and readString carry null themselves. Adding a
     * non-string field would need its own flag, as in Member.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(email)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(gender)
        dest.writeString(contactNumber)
        dest.writeString(dob)
    }

    /**
     * Arguments are evaluated top to bottom, so this order must mirror writeToParcel exactly.
     */
    private constructor(`in`: Parcel) : this(
            phoneNumber = `in`.readString(),
            email = `in`.readString(),
            name = `in`.readString(),
            address = `in`.readString(),
            gender = `in`.readString(),
            contactNumber = `in`.readString(),
            dob = `in`.readString())

    class MemberAuthMetadataCreator : Parcelable.Creator<MemberAuthMetadata> {

        override fun createFromParcel(`in`: Parcel): MemberAuthMetadata? {
            return MemberAuthMetadata(`in`)
        }

        override fun newArray(size: Int): Array<MemberAuthMetadata?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Must be a static field named CREATOR for Android to unparcel this type.
         */
        @JvmField val CREATOR: Parcelable.Creator<MemberAuthMetadata> = MemberAuthMetadataCreator()
    }
}
