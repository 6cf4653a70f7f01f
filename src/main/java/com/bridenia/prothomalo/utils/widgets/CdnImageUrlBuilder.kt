package com.bridenia.prothomalo.utils.widgets

import android.content.Context
import android.net.Uri
import android.text.TextUtils

/**
 * Builds image URLs on the CDN named by the "SP_CDN_IMAGE_NAME" preference from an image's S3 key,
 * with the size and crop settings given to it. A key that already is a full URL is returned as it
 * is. Settings are read when a URL is built, so they may be set in any order.
 */
class CdnImageUrlBuilder(private val cdnName: String?) {

    private var width = 0
    private var height = 0
    private var enabled = true
    private var crop = false
    private var rounded = false
    private var https = false
    private var qAutoHigh = false
    private var prepared = false

    /**
     * Marks the builder ready; settings made before or after stay in force.
     */
    fun prepare() {
        prepared = true
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    /** With resizing disabled, URLs carry no size or crop parameters. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setCropEnabled(crop: Boolean) {
        this.crop = crop
    }

    /** Round (ellipse-masked) images, as used for author avatars. */
    fun setRounded(rounded: Boolean) {
        this.rounded = rounded
    }

    fun setHttps(https: Boolean) {
        this.https = https
    }

    fun setQAutoHigh(qAutoHigh: Boolean) {
        this.qAutoHigh = qAutoHigh
    }

    /** True when the value is a key or URL the builder can make an image URL from. */
    fun isValidUrl(url: String): Boolean {
        // Whitespace-only input counts as not valid.
        return !TextUtils.isEmpty(url.trim())
    }

    /** Image URL of an S3 key, or the value unchanged when it already is a URL. */
    fun buildUrl(s3Key: String): String {
        // A full URL passes through untouched, without size, crop or quality parameters.
        if (s3Key.startsWith("http://") || s3Key.startsWith("https://")) {
            return s3Key
        }
        val params = ArrayList<String>()
        // A width or height of zero or less is left out of the query.
        if (enabled) {
            if (width > 0) params.add("w=$width")
            if (height > 0) params.add("h=$height")
            if (crop) params.add("fit=crop")
            if (rounded) params.add("mask=ellipse")
        }
        // The format/compress parameter is always added, so the query is never empty. Example:
        // width 720 with crop gives "key?w=720&fit=crop&auto=format,compress".
        params.add(if (qAutoHigh) "auto=format,compress&q=80" else "auto=format,compress")
        // Leading slashes are trimmed so the host's slash is not doubled. '/' stays unencoded so
        // the key's path survives; other reserved characters are percent-encoded.
        return host() + Uri.encode(s3Key.trimStart('/'), "/") + "?" + params.joinToString("&")
    }

    /**
     * URL of an image item: the URL it already carries in altText, else one built from its S3 key
     * (held in caption).
     */
    fun buildUrl(context: Context, item: ParcelableImageItem): String {
        // A URL already held in altText wins over the caption's key. A null caption is treated as
        // an empty key.
        val ready = item.altText
        if (!TextUtils.isEmpty(ready)) return ready!!
        return buildUrl(item.caption ?: "")
    }

    fun buildUri(context: Context, item: ParcelableImageItem): Uri {
        return Uri.parse(buildUrl(context, item))
    }

    private fun host(): String {
        val name = cdnName?.trim() ?: ""
        val base = if (name.contains("://")) name else (if (https) "https://" else "http://") + name
        return if (base.endsWith("/")) base else "$base/"
    }
}
