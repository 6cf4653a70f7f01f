/*
 * Mirrors the nested JSON path alternative.home.default, whose content holds a replacement
 * headline and a hero image with its s3 key and size. All four classes are Parcelize data classes,
 * so an alternative parcels along with whatever story item holds it.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Alternative headline and hero image a story shows on the home page instead of its own.
 */
@Parcelize
data class Alternative(
        @SerializedName("home")
        var home: AlternativeHome? = null
) : Parcelable

/**
 * Any level may be absent, so readers must check each one for null on the way down to default.
 */
@Parcelize
data class AlternativeHome(
        @SerializedName("default")
        var default: AlternativeContent? = null
) : Parcelable

@Parcelize
data class AlternativeContent(
        @SerializedName("headline")
        var headline: String? = null,
        @SerializedName("hero-image")
        var heroImage: AlternativeHeroImage? = null
) : Parcelable

/**
 * Uses the same hero-image keys as ChildItem's own hero image fields.
 */
@Parcelize
data class AlternativeHeroImage(
        @SerializedName("hero-image-s3-key")
        var heroImageS3Key: String? = null,
        @SerializedName("hero-image-metadata")
        var heroImageMetadata: ImageMetaData? = null
) : Parcelable
