package com.bridenia.oxygen

/**
 * Base URLs of the content API and of the Metype (comments, bookmarks) API, set once at process
 * start by MainApplication from the base_url and metype_url strings.
 */
object OxygenConstants {

    /**
     * Stays null until initBaseUrl runs.
     */
    @JvmField
    var BASE_URL: String? = null

    /**
     * Polltype widgets are served from the content host.
     */
    @JvmField
    var POLLTYPE_HOST_URL: String? = null

    private var METYPE_BASE_URL: String? = null

    @JvmStatic
    fun initBaseUrl(baseUrl: String) {
        BASE_URL = baseUrl
        // POLLTYPE_HOST_URL is always set to the same value as BASE_URL.
        POLLTYPE_HOST_URL = baseUrl
    }

    @JvmStatic
    fun initMetypeUrl(metypeUrl: String) {
        METYPE_BASE_URL = metypeUrl
    }

    /**
     * The plain form ends with "/" (a Retrofit base URL); with withoutTrailingSlash = true the
     * trailing "/" is dropped, so the value can lead a request path ("{baseUrl}/api/...").
     */
    @JvmStatic
    @JvmOverloads
    fun getMetypeBaseURL(withoutTrailingSlash: Boolean = false): String? {
        val url = METYPE_BASE_URL ?: return null
        // Returns null before initMetypeUrl runs. trimEnd drops every trailing slash, so both
        // "host/" and "host//" give "host".
        return if (withoutTrailingSlash) url.trimEnd('/') else url
    }
}
