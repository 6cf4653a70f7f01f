package com.bridenia.oxygen.models.collection

import com.bridenia.oxygen.models.author.Author
import com.google.gson.annotations.SerializedName

/**
 * Response of the author look-up by ids.
 */
class PublicAuthor(
        @SerializedName("authors")
        var authors: List<Author>? = null
)
