/*
 * Pairs an access token string with an optional session flag taken from JSON keys "token" and
 * "set-session", and makes the pair Parcelable.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberAuthToken(

        @SerializedName("token")
        var accessToken: String? = null,

        @SerializedName("set-session")
        var setSession: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        if (setSession != null) {
            dest.writeInt(1)
            // Keeps null distinct from false: null writes 0, false writes 1,0, and true writes
            // 1,1.
            dest.writeInt(if (setSession == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Reads the token first, then the presence flag, and reads the value int only when that flag
     * is non-zero, mirroring writeToParcel.
     */
    private constructor(`in`: Parcel) : this(
            accessToken = `in`.readString(),
            setSession = if ((`in`.readInt() != 0)) `in`.readInt() != 0 else null)


    class MemberAuthTokenCreator : Parcelable.Creator<MemberAuthToken> {

        override fun createFromParcel(`in`: Parcel): MemberAuthToken? {
            return MemberAuthToken(`in`)
        }

        override fun newArray(size: Int): Array<MemberAuthToken?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<MemberAuthToken> = MemberAuthTokenCreator()
    }
}
