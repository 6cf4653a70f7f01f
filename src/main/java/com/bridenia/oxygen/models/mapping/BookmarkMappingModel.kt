package com.bridenia.oxygen.models.mapping

import com.bridenia.oxygen.models.story.Story

/**
 * Stories fetched for the bookmarks of the old app, by their old content id.
 */
class BookmarkMappingModel {
    /**
     * Keyed by old content id; putting a repeated id keeps the last story.
     */
    var mBookmarkMap: MutableMap<String, Story> = HashMap()
}
