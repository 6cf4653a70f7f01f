/*
 * Pages tag and search results through one shared Retrofit proxy on OxygenConstants.BASE_URL,
 * built when the singleton is first made. Both methods turn the zero-based page into an item
 * offset of page times count. Both ask for STORY_FIELDS only, so every row carries the same story
 * fields.
 */
package com.bridenia.oxygen.services

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.TagListResponse
import com.bridenia.oxygen.models.search.AdvancedSearchStoryResults
import io.reactivex.Flowable

/**
 * Story lists by tag and by search term, paged by zero-based page number and page size.
 */
class StoryListService private constructor() {

    companion object {
        /** Story fields the list rows read. */
        const val STORY_FIELDS = "id,hero-image-s3-key,sections,headline,authors,created-at,hero-image-caption,story-content-id,alternative,hero-image-metadata,slug,last-published-at,published-at,first-published-at,story-template,subheadline,author-name,access-level-values,access,url,metadata,tags"

        private var instance: StoryListService? = null

        @Synchronized
        fun getInstance(): StoryListService? {
            if (instance == null) {
                instance = StoryListService()
            }
            return instance
        }
    }

    private val storiesListApiService: StoriesListApiService =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(StoriesListApiService::class.java)

    fun getTagListResponse(tag: String, page: Int, count: Int): Flowable<TagListResponse> {
        // With page 3 and count 10, the request skips 30 stories and takes the next 10; page 0
        // starts at the first story.
        return storiesListApiService.getTagStoriesList(tag, count, STORY_FIELDS, page * count)
    }

    fun getSearchStoryListResponse(term: String, page: Int, count: Int): Flowable<AdvancedSearchStoryResults> {
        // Search uses the same offset rule, so page 1 with count 20 starts at the 21st result.
        return storiesListApiService.getSearchStoriesList(term, count, page * count, null, STORY_FIELDS)
    }
}
