/*
 * Models a member record that Gson maps to and from hyphenated JSON keys and that Android can
 * carry through a Parcel. writeToParcel and the private Parcel constructor form a matched pair, so
 * both must visit the fields in the same order. Nullable numbers, the boolean and the two nested
 * objects are each preceded by an int flag, 1 when present and 0 when null, so reading can rebuild
 * null without guessing. Android rebuilds instances through the static CREATOR, which delegates to
 * MemberCreator and then to the private constructor.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Member(

        @Expose
        @SerializedName("verification-status")
        var verificationStatus: String? = null,

        @Expose
        @SerializedName("updated-at")
        var updatedAt: Long? = null,

        @Expose
        @SerializedName("email")
        var email: String? = null,

        @Expose
        @SerializedName("slug")
        var slug: String? = null,

        @Expose
        @SerializedName("last-name")
        var lastName: String? = null,

        @Expose
        @SerializedName("publisher-id")
        var publisherId: Int? = null,

        @Expose
        @SerializedName("name")
        var name: String? = "",

        @Expose
        @SerializedName("avatar-url")
        var avatarUrl: String? = null,

        @Expose
        @SerializedName("source")
        var source: String? = null,

        @Expose
        @SerializedName("first-name")
        var firstName: String? = null,

        @Expose
        @SerializedName("communication-email")
        var communicationEmail: String? = null,

        @Expose
        @SerializedName("bio")
        var bio: String? = null,

        @Expose
        @SerializedName("can-login")
        var canLogin: Boolean? = null,

        @Expose
        @SerializedName("id")
        var id: Long? = null,

        @Expose
        @SerializedName("avatar-s3-key")
        var avatarS3Key: String? = null,

        @Expose
        @SerializedName("twitter-handle")
        var twitterHandle: String? = null,

        @Expose
        @SerializedName("created-at")
        var createdAt: Long? = null,

        @Expose
        @SerializedName("metadata")
        var metadata: AuthMetadata? = null,

        @Expose
        @SerializedName("error")
        var error: AuthError? = null

) : Parcelable {

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Strings go through writeString directly, while other nullable values use a flag. For
    // example, updatedAt = 1500 writes int 1 then long 1500, and a null updatedAt writes only int
    // 0. The reader must therefore skip the long in that case.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(verificationStatus)
        if (updatedAt != null) {
            dest.writeInt(1)
            dest.writeLong(updatedAt!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(email)
        dest.writeString(slug)
        dest.writeString(lastName)
        if (publisherId != null) {
            dest.writeInt(1)
            dest.writeInt(publisherId!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(avatarUrl)
        dest.writeString(source)
        dest.writeString(firstName)
        dest.writeString(communicationEmail)
        dest.writeString(bio)
        if (canLogin != null) {
            dest.writeInt(1)
            // Writes the tri-state as two ints when set: false becomes 1,0 and true becomes 1,1,
            // while null becomes a single 0.
            dest.writeInt(if (canLogin == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(avatarS3Key)
        dest.writeString(twitterHandle)
        if (createdAt != null) {
            dest.writeInt(1)
            dest.writeLong(createdAt!!)
        } else {
            dest.writeInt(0)
        }
        if (metadata != null) {
            dest.writeInt(1)
            // The nested object is written inline right after its flag, so its own field order
            // becomes part of this Parcel layout. The constructor reads it back through
            // AuthMetadata.CREATOR at the matching position.
            metadata!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (error != null) {
            dest.writeInt(1)
            error!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    // Kotlin evaluates named arguments in the order they are written, so this list is the read
    // order. Moving an argument would desynchronise every later read against writeToParcel.
    private constructor(`in`: Parcel) : this(
            verificationStatus = `in`.readString(),
            updatedAt = if (`in`.readInt() != 0) `in`.readLong() else null,
            email = `in`.readString(),
            slug = `in`.readString(),
            lastName = `in`.readString(),
            publisherId = if (`in`.readInt() != 0) `in`.readInt() else null,
            name = `in`.readString(),
            avatarUrl = `in`.readString(),
            source = `in`.readString(),
            firstName = `in`.readString(),
            communicationEmail = `in`.readString(),
            bio = `in`.readString(),
            canLogin = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
            id = if (`in`.readInt() != 0) `in`.readLong() else null,
            avatarS3Key = `in`.readString(),
            twitterHandle = `in`.readString(),
            createdAt = if (`in`.readInt() != 0) `in`.readLong() else null,
            metadata = if (`in`.readInt() != 0) AuthMetadata.CREATOR.createFromParcel(`in`) else null,
            error = if (`in`.readInt() != 0) AuthError.CREATOR.createFromParcel(`in`) else null)

    // Declares Member? as the return type, but createFromParcel always returns a new instance.
    class MemberCreator : Parcelable.Creator<Member> {
        override fun createFromParcel(`in`: Parcel): Member? {
            return Member(`in`)
        }

        // Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
        override fun newArray(size: Int): Array<Member?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Member> = MemberCreator()
    }
}
