/*
 * Holds a member response that Gson reads from JSON and that can be written to a Parcel and
 * rebuilt from it. Every field is marked @Expose, so it is also kept by a Gson instance set to
 * skip unexposed fields. Member and user are both Member objects, each written behind a 0/1
 * presence flag, while activeSessionsCount and the two strings are written directly. The Parcel
 * constructor reads them in the same order writeToParcel writes them.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MemberResponseModel(
    @Expose()
    @SerializedName("provider")
    var provider: String? = null,
    @Expose()
    @SerializedName("member")
    var member: Member? = null,
    @Expose()
    @SerializedName("user")
    var user: Member? = null,
    @Expose
    @SerializedName("active-sessions-count")
    var activeSessionsCount: Int = 0,
    @Expose()
    @SerializedName("message")
    var message: String? = null
) : Parcelable {
    // Reads the fields in the order written by writeToParcel; a leading 0 flag marks a null member or user.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) Member.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) Member.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt(),
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberResponseModel) return false

        if (provider != other.provider) return false
        if (member != other.member) return false
        if (user != other.user) return false
        if (activeSessionsCount != other.activeSessionsCount) return false
        if (message != other.message) return false

        return true
    }

    /**
     * activeSessionsCount is a non-null Int, so its own value is added rather than a hashCode. For
     * example, null provider, member and user with a count of 2 give 31 * 0 + 2 = 2 before message
     * is folded in.
     */
    override fun hashCode(): Int {
        var result = provider?.hashCode() ?: 0
        result = 31 * result + (member?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + activeSessionsCount
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MemberResponseModel(" +
                "provider=$provider, " +
                "member=$member, " +
                "user=$user, " +
                "activeSessionCount=$activeSessionsCount, " +
                "message=$message" +
                ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
        // A null member writes only flag 0; otherwise flag 1 comes before the Member's own parcel
        // output, which Member.CREATOR must read back in the constructor.
        member?.let { param -> parcel.writeInt(1).also { param.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        user?.let { param -> parcel.writeInt(1).also { param.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        // Written with no flag because the property cannot be null; the constructor reads it with
        // a bare readInt.
        parcel.writeInt(activeSessionsCount)
        parcel.writeString(message)
    }

    class ResponseModelCreator : Parcelable.Creator<MemberResponseModel> {
        override fun createFromParcel(parcel: Parcel): MemberResponseModel {
            return MemberResponseModel(parcel)

        }

        override fun newArray(size: Int): Array<MemberResponseModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberResponseModel> = ResponseModelCreator()
    }
}
