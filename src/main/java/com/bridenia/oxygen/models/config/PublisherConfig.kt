package com.bridenia.oxygen.models.config

import com.google.gson.annotations.SerializedName

/**
 * Response of the publisher config API: the CDN host that image urls are built on and the
 * addresses of the publisher's pages.
 */
class PublisherConfig(
        @SerializedName("cdn-image")
        var cdnImage: String? = null,
        @SerializedName("privacy-policy-url")
        var privacyPolicyUrl: String? = null,
        @SerializedName("terms-url")
        var termsUrl: String? = null,
        @SerializedName("contact-us-url")
        var contactUsUrl: String? = null,
        @SerializedName("about-us-url")
        var aboutUsUrl: String? = null,
        @SerializedName("powered-by")
        var poweredBy: String? = null
)
