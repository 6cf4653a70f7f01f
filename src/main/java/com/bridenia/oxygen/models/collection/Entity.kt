package com.bridenia.oxygen.models.collection

import com.bridenia.oxygen.models.story.PhotoEntity
import com.google.gson.annotations.SerializedName

/**
 * Response of the entity look-up: {"entity": {...}}.
 */
class Entity(
        @SerializedName("entity")
        var entity: EntityItem? = null
)

/**
 * A sponsor or other entity, with its link and photos.
 */
class EntityItem(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("photo")
        var photo: List<PhotoEntity>? = null
)
