/*
 * Converts bookmarks between the network models and the stored row. Story and BulkBookmarkMetadata
 * objects are flattened into BookmarkEntity, with nested objects turned into JSON text by the
 * toJson extension at the end; bookmarkEntityToBulkMetadata reverses the bulk direction, parsing
 * that JSON back with Gson and the publish times back to numbers.
 */
package com.bridenia.prothomalo.database.bookmark

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.story.Alternative
import com.bridenia.oxygen.models.story.ImageMetaData
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryMetaData
import java.util.Date

object BookmarkMapper {

    @JvmStatic
    fun storyToBookmarkEntity(story: Story): BookmarkEntity {
        val bookmarkEntity = BookmarkEntity()
        // A story without an id throws here, since the id becomes the primary key.
        val id = story.id!!

        bookmarkEntity.apply {
            storyId = id
            subHeadline = story.subHeadLine
            headline = story.headline
            slug = story.slug
            alternative = story.alternative?.toJson()
            metadata = story.storyMetaData?.toJson()
            heroImageMetadata = story.heroImageMeta?.toJson()
            heroImageS3Key = story.heroImageS3Key
            authors = story.authors?.toJson()
            authorId = story.authorId
            authorName = story.authorName
            storyTemplate = story.template
            storyUrl = story.storyUrl
            // A numeric time is stored as decimal text, e.g. 1600000000000 becomes
            // "1600000000000"; any non-numeric text, including "null", reads back as null through
            // toLongOrNull.
            publishedAt = story.publishedAt.toString()
            lastPublishedAt = story.lastPublishedAt.toString()
            // Stamps the current time, which the bookmark list sorts on, newest first.
            bookMarkedTime = Date()
        }

        return bookmarkEntity
    }

    @JvmStatic
    fun bulkMetadataToBookmarkEntity(bookmarkMetadata: BulkBookmarkMetadata): BookmarkEntity {

        // Unlike storyToBookmarkEntity, this leaves bookMarkedTime null and isSync false, the
        // entity defaults.
        return BookmarkEntity().apply {
            storyId = bookmarkMetadata.storyId;
            subHeadline = bookmarkMetadata.subHeadline
            headline = bookmarkMetadata.headline
            slug = bookmarkMetadata.slug
            alternative = bookmarkMetadata.alternative?.toJson()
            metadata = bookmarkMetadata.metadata?.toJson()
            heroImageMetadata = bookmarkMetadata.heroImageMetadata?.toJson()
            heroImageS3Key = bookmarkMetadata.heroImageS3Key
            authors = bookmarkMetadata.authors?.toJson()
            authorId = bookmarkMetadata.authorId
            authorName = bookmarkMetadata.authorName
            storyTemplate = bookmarkMetadata.storyTemplate
            storyUrl = bookmarkMetadata.storyUrl
            publishedAt = bookmarkMetadata.publishedAt.toString()
            lastPublishedAt = bookmarkMetadata.lastPublishedAt.toString()
        }
    }

    @JvmStatic
    fun bookmarkEntityToBulkMetadata(entity: BookmarkEntity): BulkBookmarkMetadata {
        return BulkBookmarkMetadata().apply {
            authorId = entity.authorId
            // Malformed JSON makes Gson throw here, whereas toJson swallows its own failures.
            alternative = entity.alternative?.let { Gson().fromJson(it, Alternative::class.java) }
            heroImageMetadata = entity.heroImageMetadata?.let { Gson().fromJson(it, ImageMetaData::class.java) }
            metadata = entity.metadata?.let { Gson().fromJson(it, StoryMetaData::class.java) }
            authors = entity.authors?.let {
                // A TypeToken keeps the List<Author> element type that a plain class literal would
                // lose to erasure.
                val listType = object : TypeToken<List<Author>>() {}.type
                Gson().fromJson(it, listType)
            }
            heroImageS3Key = entity.heroImageS3Key
            authorName = entity.authorName
            publishedAt = entity.publishedAt?.toLongOrNull()
            lastPublishedAt = entity.lastPublishedAt?.toLongOrNull()
            storyId = entity.storyId
            slug = entity.slug
            storyTemplate = entity.storyTemplate
            headline = entity.headline
            subHeadline = entity.subHeadline
            storyUrl = entity.storyUrl
        }
    }
}

/**
 * Any serialisation error is printed and turned into null, so the column is stored empty instead
 * of the mapping failing.
 */
fun Any.toJson(): String? = try {
    Gson().toJson(this)
} catch (e: Exception) {
    e.printStackTrace()
    null
}
