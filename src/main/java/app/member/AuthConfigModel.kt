/*
 * Holds a configuration record mapped by Gson from JSON: a publisher string and two nullable lists
 * of strings. It can be passed between Android components through a Parcel. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them, so the two must change
 * together.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable

data class AuthConfigModel(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("publisher") val publisher: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("authProviders") val authProviders: List<String?>? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("features") val features: List<String?>? = null
) : Parcelable {
    /**
     * createStringArrayList returns null when writeStringList was given a null list, so a null
     * list stays null after the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(publisher)
        parcel.writeStringList(authProviders)
        parcel.writeStringList(features)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthConfigModel> {
        override fun createFromParcel(parcel: Parcel): AuthConfigModel {
            return AuthConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<AuthConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
