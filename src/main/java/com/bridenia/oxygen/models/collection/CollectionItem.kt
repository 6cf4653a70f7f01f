package com.bridenia.oxygen.models.collection

import com.google.gson.annotations.SerializedName

/**
 * A collection named inside another collection, by id, slug and name, with its layout metadata.
 */
class CollectionItem(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("associated-metadata")
        var associatedMetadata: AssociatedMetadata? = null
)
