/*
 * Holds an email, verification status, password and redirect URL mapped from hyphenated JSON keys,
 * and makes them Parcelable. All four fields are nullable strings written and read in one fixed
 * order without presence flags.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberData(

        @SerializedName("email")
        var email: String? = null,

        @SerializedName("verification-status")
        var verificationStatus: String? = null,

        @SerializedName("password")
        var password: String? = null,

        @SerializedName("redirect-url")
        var redirectUrl: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order the private constructor reads them, so any new field must be
     * added at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(verificationStatus)
        dest.writeString(password)
        dest.writeString(redirectUrl)
    }

    /**
     * Each readString consumes the next string slot, so swapping two arguments would silently swap
     * their values.
     */
    private constructor(`in`: Parcel) : this(
            email = `in`.readString(),
            verificationStatus = `in`.readString(),
            password = `in`.readString(),
            redirectUrl = `in`.readString())


    class MemberDataCreator : Parcelable.Creator<MemberData> {

        override fun createFromParcel(`in`: Parcel): MemberData? {
            return MemberData(`in`)
        }

        override fun newArray(size: Int): Array<MemberData?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<MemberData> = MemberDataCreator()
    }
}
