/*
 * Holds one menu entry (type, title, icon) that can be written to and rebuilt from an Android
 * Parcel. writeToParcel and MyAppListModelCreator must use the same field order and null flags.
 * Otherwise a rebuilt entry reads the wrong values.
 */
package com.bridenia.prothomalo.parcelable

import android.os.Parcel
import android.os.Parcelable

data class MenuItem2 (
    val type: Int? = -1,
    val title: String? = null,
    val icon: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "MyAppListModel(type=$type, title=$title, icon=$icon)"
    }

    /**
     * Each nullable Int is written as a flag, 0 for null, or 1 followed by the value. For example,
     * type=5, title="Home", icon=null writes 1, 5, "Home", 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(title)
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(icon)
        }
    }

    class MyAppListModelCreator : Parcelable.Creator<MenuItem2> {
        override fun createFromParcel(source: Parcel): MenuItem2 {
            // In each if-expression the flag is read before the value, so the reads follow the
            // exact write order.
            return MenuItem2(
                type = if (source.readInt() == 0) null else source.readInt(),
                title = source.readString(),
                icon = if (source.readInt() == 0) null else source.readInt()
            )
        }
        override fun newArray(size: Int): Array<MenuItem2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem2> = MyAppListModelCreator()
    }
}
