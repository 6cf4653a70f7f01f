/*
 * Holds a member request's fields so Gson can serialize them to JSON, using each @SerializedName
 * as the key, and so Android can write them into a Parcel and rebuild them from it. writeToParcel
 * and the Parcel constructor share one fixed field order. A 0/1 presence flag comes before each
 * nullable value that is not a String, so the two must always be changed together. CREATOR passes
 * parcel reads to RequestModelCreator, which calls that constructor. equals, hashCode and toString
 * each walk the same twenty properties.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a request can set only the fields one call
 * needs. Gson's default settings leave null fields out of the JSON.
 */
class MemberRequestModel(
    @SerializedName("token")
    var token: MemberAuthToken? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("first-name")
    var firstName: String? = null,
    @SerializedName("last-name")
    var lastName: String? = null,
    @SerializedName("communication-email")
    var communicationEmail: String? = null,
    @SerializedName("phone-number")
    var phoneNumber: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("metadata")
    var metadata: MemberAuthMetadata? = null,
    @SerializedName("member")
    var member: MemberData? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("send-welcome-email-delay")
    var sendWelcomeEmailDelay: Int? = null,
    @SerializedName("dont-login")
    var dontLogin: Boolean? = null,
    @SerializedName("otp")
    var otp: Int? = null,
    @SerializedName("login")
    var login: Boolean? = null,
    @SerializedName("avatar-s3-key")
    var avatarS3Key: String? = null,
    @SerializedName("set-session")
    var setSession: Boolean? = null,
    @SerializedName("avatar-url")
    var avatarUrl: String? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("current-host")
    var currentHost: String? = null
) : Parcelable {

    // Reads the fields in the order written by writeToParcel; a leading 0 flag marks a null value.
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) MemberAuthToken.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) MemberAuthMetadata.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) MemberData.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readString(),
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() else null
        },
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() else null
        },
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() != 0 else null
        },
        parcel.readString(),
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() != 0 else null
        },
        parcel.readString(),
        parcel.readInt().let { param ->
            @Suppress("IMPLICIT_CAST_TO_ANY")
            if (param != 0) parcel.readInt() != 0 else null
        },
        parcel.readString()
    )

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all twenty properties with ==, so nested token, metadata and member count as equal
     * only when their own equals says so. Two nulls match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberRequestModel) return false

        if (token != other.token) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (communicationEmail != other.communicationEmail) return false
        if (phoneNumber != other.phoneNumber) return false
        if (username != other.username) return false
        if (metadata != other.metadata) return false
        if (member != other.member) return false
        if (password != other.password) return false
        if (sendWelcomeEmailDelay != other.sendWelcomeEmailDelay) return false
        if (dontLogin != other.dontLogin) return false
        if (otp != other.otp) return false
        if (login != other.login) return false
        if (avatarS3Key != other.avatarS3Key) return false
        if (setSession != other.setSession) return false
        if (avatarUrl != other.avatarUrl) return false
        if (active != other.active) return false
        if (currentHost != other.currentHost) return false

        return true
    }

    /**
     * Folds each property's hash into the running result as 31 * result + hash, with 0 for null,
     * in the same order as equals. Example: a null token gives 0, a name of "a" gives 31 * 0 + 97
     * = 97, and a null email then gives 31 * 97 = 3007. Later steps may exceed the Int range, and
     * Kotlin Int arithmetic wraps without error.
     */
    override fun hashCode(): Int {
        var result = token?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (communicationEmail?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (member?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (sendWelcomeEmailDelay?.hashCode() ?: 0)
        result = 31 * result + (dontLogin?.hashCode() ?: 0)
        result = 31 * result + (otp?.hashCode() ?: 0)
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + (avatarS3Key?.hashCode() ?: 0)
        result = 31 * result + (setSession?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (active?.hashCode() ?: 0)
        result = 31 * result + (currentHost?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property in equals order, but some labels differ from the property names: token
     * prints as memberAuthToken, member as memberData, login as isLogin and active as isActive.
     */
    override fun toString(): String {
        return "MemberRequestModel(" +
                "memberAuthToken=$token, " +
                "name=$name, " +
                "email=$email, " +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "communicationEmail=$communicationEmail, " +
                "phoneNumber=$phoneNumber, " +
                "username=$username, " +
                "metadata=$metadata, " +
                "memberData=$member, " +
                "password=$password, " +
                "sendWelcomeEmailDelay=$sendWelcomeEmailDelay, " +
                "dontLogin=$dontLogin, " +
                "otp=$otp, " + "isLogin=$login, " +
                "avatarS3Key=$avatarS3Key, " +
                "setSession=$setSession, " +
                "avatarUrl=$avatarUrl, " +
                "isActive=$active, " +
                "currentHost=$currentHost" +
                ")"
    }

    // Nullable values are preceded by a presence flag: 1 followed by the value, or 0 alone.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A token is written as flag 1 followed by its own writeToParcel output, so the
        // constructor must read the flag before it calls MemberAuthToken.CREATOR. A null token is
        // the single flag 0.
        token?.let { param -> parcel.writeInt(1).also { param.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        // Strings need no separate flag because Parcel.writeString records null itself and
        // readString returns it.
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(communicationEmail)
        parcel.writeString(phoneNumber)
        parcel.writeString(username)
        // Metadata and member use the same flag-then-body pattern as token, in this exact position
        // between username and password.
        metadata?.let { param -> parcel.writeInt(1).also { param.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        member?.let { param -> parcel.writeInt(1).also { param.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        parcel.writeString(password)
        // For a nullable Int, sendWelcomeEmailDelay = 30 writes 1 then 30, and null writes only 0.
        // The constructor reads the value only when the flag is nonzero.
        sendWelcomeEmailDelay?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param) } } ?: run { parcel.writeInt(0) }
        // Booleans are stored as ints: true.compareTo(false) is 1 and false.compareTo(false) is 0.
        // So dontLogin = false writes 1 then 0 and reads back as 0 != 0, which is false, while
        // null writes just 0.
        dontLogin?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param.compareTo(false)) } } ?: run { parcel.writeInt(0) }
        otp?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param) } } ?: run { parcel.writeInt(0) }
        login?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param.compareTo(false)) } } ?: run { parcel.writeInt(0) }
        parcel.writeString(avatarS3Key)
        setSession?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param.compareTo(false)) } } ?: run { parcel.writeInt(0) }
        parcel.writeString(avatarUrl)
        active?.let { param -> parcel.writeInt(1).also { parcel.writeInt(param.compareTo(false)) } } ?: run { parcel.writeInt(0) }
        // currentHost is the last value the constructor reads, so a new field must be added at the
        // end here and at the end of the constructor's argument list together.
        parcel.writeString(currentHost)
    }

    /**
     * Rebuilds instances by passing the Parcel to the Parcel constructor; it is reached through
     * CREATOR.
     */
    class RequestModelCreator : Parcelable.Creator<MemberRequestModel> {
        override fun createFromParcel(parcel: Parcel): MemberRequestModel {
            return MemberRequestModel(parcel)
        }

        /**
         * Returns an array of the requested size filled with null, as the Creator contract expects
         * for typed arrays.
         */
        override fun newArray(size: Int): Array<MemberRequestModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberRequestModel> = RequestModelCreator()
    }
}
