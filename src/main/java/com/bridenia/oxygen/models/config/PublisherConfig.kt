package com.bridenia.oxygen.models.config

import com.google.gson.annotations.SerializedName

/**
 * Response of the publisher config API: the CDN host that image urls are built on.
 */
class PublisherConfig(
        @SerializedName("cdn-image")
        var cdnImage: String? = null
)
