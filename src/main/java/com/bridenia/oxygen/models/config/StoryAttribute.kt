/*
 * Holds one story attribute that Gson fills from JSON, with each property bound to the key in its
 * @SerializedName, and lets it be passed between Android components as a Parcelable. writeToParcel
 * lays the fields out in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order. Adding, removing or reordering a field means changing both sides together. Plain strings
 * use Parcel's string helpers, while the six lists after attributeLevel each carry a presence flag
 * so that null and empty stay distinct.
 */
package com.bridenia.oxygen.models.config

import android.os.Parcel
import android.os.Parcelable

import com.bridenia.oxygen.models.story.SponsoredBy
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so StoryAttribute() builds an instance with all fields null.
 */
data class StoryAttribute(
    @SerializedName("type") var type: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("display-name") var displayName: String? = null,
    @SerializedName("values") var values: List<String>? = null,
    @SerializedName("data-type") var dataType: String? = null,
    @SerializedName("attribute-level") var attributeLevel: String? = null,
    @SerializedName("author-display-name") var authorDisplayName: ArrayList<String>? = null,
    @SerializedName("authordisplayname") var tempAuthorDisplayName: ArrayList<String>? = null,
    @SerializedName("authordisplayname1") var tempAuthorDisplayName1: ArrayList<String>? = null,
    @SerializedName("subjecttopic") var subjectTopic: ArrayList<SubjectTopic>? = null,
    @SerializedName("sponsoredby") var sponsoredBy: ArrayList<SponsoredBy>? = null,
    @SerializedName("hideauthor") var hideAuthor: ArrayList<String>? = null
) : Parcelable {
    /**
     * The write order here is the wire format: a Parcel carries no field names, so
     * createFromParcel must read the same fields in the same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(displayName)
        // writeStringList also records a null list, which createStringArrayList turns back into
        // null on read.
        parcel.writeStringList(values)
        parcel.writeString(dataType)
        parcel.writeString(attributeLevel)
        // Each list is written as a presence flag, then its size and items
        if (authorDisplayName != null) {
            // For example, ["A", "B"] writes 1, 2, "A", "B"; an empty list writes 1, 0; null
            // writes only 0.
            parcel.writeInt(1)
            parcel.writeInt(authorDisplayName!!.size)
            for (author in this.authorDisplayName!!) {
                parcel.writeString(author)
            }
        } else {
            parcel.writeInt(0)
        }
        if (tempAuthorDisplayName != null) {
            parcel.writeInt(1)
            parcel.writeInt(tempAuthorDisplayName!!.size)
            for (author in this.tempAuthorDisplayName!!) {
                parcel.writeString(author)
            }
        } else {
            parcel.writeInt(0)
        }
        if (tempAuthorDisplayName1 != null) {
            parcel.writeInt(1)
            parcel.writeInt(tempAuthorDisplayName1!!.size)
            for (author in this.tempAuthorDisplayName1!!) {
                parcel.writeString(author)
            }
        } else {
            parcel.writeInt(0)
        }

        if (subjectTopic != null) {
            parcel.writeInt(1)
            parcel.writeInt(subjectTopic!!.size)
            for (subject in this.subjectTopic!!) {
                // Items go through SubjectTopic's own writeToParcel with no per-item flag, so
                // every element must be non-null.
                subject.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (sponsoredBy != null) {
            parcel.writeInt(1)
            parcel.writeInt(sponsoredBy!!.size)
            for (sponsor in this.sponsoredBy!!) {
                // The bytes each sponsor writes must match what SponsoredBy.createFromParcel
                // reads, or hideAuthor and any later reads shift.
                sponsor.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (hideAuthor != null) {
            parcel.writeInt(1)
            parcel.writeInt(hideAuthor!!.size)
            for (author in this.hideAuthor!!) {
                parcel.writeString(author)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Android runtime finds it when rebuilding a StoryAttribute from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoryAttribute> {
        override fun createFromParcel(parcel: Parcel): StoryAttribute {
            val type = parcel.readString()
            val name = parcel.readString()
            val displayName = parcel.readString()
            val values = parcel.createStringArrayList()
            val dataType = parcel.readString()
            val attributeLevel = parcel.readString()
            // A flag of 0 means the list was null; any other value means a count follows, then
            // that many strings.
            val authorDisplayName = if (parcel.readInt() != 0) {
                val authorCount = parcel.readInt()
                // This local values shadows the outer one only inside the block, so the
                // constructor call below still receives the list from createStringArrayList.
                val values = ArrayList<String>(authorCount)
                for (i in 0 until authorCount) {
                    values.add(parcel.readString())
                }
                values
            } else {
                null
            }

            val tempAuthorDisplayName = if (parcel.readInt() != 0) {
                val tempAuthorCount = parcel.readInt()
                val values = ArrayList<String>(tempAuthorCount)
                for (i in 0 until tempAuthorCount) {
                    values.add(parcel.readString())
                }
                values
            } else {
                null
            }

            val tempAuthorDisplayName1 = if (parcel.readInt() != 0) {
                val tempAuthorCount = parcel.readInt()
                val values = ArrayList<String>(tempAuthorCount)
                for (i in 0 until tempAuthorCount) {
                    values.add(parcel.readString())
                }
                values
            } else {
                null
            }

            val subjectTopic = if (parcel.readInt() != 0) {
                val subjectTopicCount = parcel.readInt()
                val values = ArrayList<SubjectTopic>(subjectTopicCount)
                for (i in 0 until subjectTopicCount) {
                    // Each item is read through SubjectTopic's creator, which consumes exactly the
                    // bytes its writeToParcel produced.
                    values.add(SubjectTopic.createFromParcel(parcel))
                }
                values
            } else {
                null
            }

            val sponsoredBy = if (parcel.readInt() != 0) {
                val sponsoredByCount = parcel.readInt()
                val values = ArrayList<SponsoredBy>(sponsoredByCount)
                for (i in 0 until sponsoredByCount) {
                    values.add(SponsoredBy.createFromParcel(parcel))
                }
                values
            } else {
                null
            }

            val hideAuthor = if (parcel.readInt() != 0) {
                val hideAuthorCount = parcel.readInt()
                val values = ArrayList<String>(hideAuthorCount)
                for (i in 0 until hideAuthorCount) {
                    values.add(parcel.readString())
                }
                values
            } else {
                null
            }

            // The arguments follow the constructor order, which matches the write order.
            return StoryAttribute(
                type, name, displayName, values, dataType, attributeLevel, authorDisplayName, tempAuthorDisplayName, tempAuthorDisplayName1,
                subjectTopic, sponsoredBy, hideAuthor
            )
        }

        override fun newArray(size: Int): Array<StoryAttribute?> {
            return arrayOfNulls(size)
        }
    }
}
