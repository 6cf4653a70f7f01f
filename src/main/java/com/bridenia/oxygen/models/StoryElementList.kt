/*
 * Carries story elements and a selected index through an Android Parcel. writeToParcel writes the
 * count, then each element, then the index, and CREATOR reads them back in that same order.
 */
package com.bridenia.oxygen.models

import android.os.Parcel
import android.os.Parcelable

import com.bridenia.oxygen.models.story.StoryElement

data class StoryElementList(var mItems: List<StoryElement> = ArrayList(), var mSelectedItem: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many elements to read before it
        // reaches the selected index.
        parcel.writeInt(mItems.size)
        for (item in mItems)
            parcel.writeParcelable(item, flags)
        parcel.writeInt(mSelectedItem)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryElementList> {
            override fun createFromParcel(source: Parcel): StoryElementList {
                val itemCount = source.readInt()
                val items = ArrayList<StoryElement>(itemCount)
                var i = itemCount
                // With a count of 3 the loop reads three elements, and with 0 it reads none and
                // goes straight to the index.
                while (i != 0) {
                    items.add(source.readParcelable(StoryElementList::class.java.classLoader))
                    i--
                }
                val selectedItem = source.readInt()
                return StoryElementList(items, selectedItem)
            }

            override fun newArray(size: Int): Array<StoryElementList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
