/*
 * Holds one menu entry's color, selection flag, name and slug as strings, read from JSON keys
 * through Gson and passed between Android components as a Parcelable.
 */
package com.bridenia.oxygen.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MenuItemModel(@Expose @SerializedName("color") var sectionColor: String? = null,
                         @Expose @SerializedName("isSelected") var isSelected: String? = null,
                         @Expose @SerializedName("name") var title: String? = null,
                         @Expose @SerializedName("slug") var slug: String? = null) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the four fields in a fixed order that createFromParcel reads back, so changing the
     * order on only one side swaps values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sectionColor)
        writeString(isSelected)
        writeString(title)
        writeString(slug)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItemModel> = object : Parcelable.Creator<MenuItemModel> {
            override fun createFromParcel(source: Parcel): MenuItemModel = MenuItemModel(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            // Gives the platform an array of the requested size for unparcelling, with every slot
            // starting as null.
            override fun newArray(size: Int): Array<MenuItemModel?> = arrayOfNulls(size)
        }
    }
}
