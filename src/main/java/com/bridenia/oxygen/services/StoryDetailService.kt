package com.bridenia.oxygen.services

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.story.StoryResponse
import io.reactivex.Observable

/**
 * One story by its slug, from GET /api/v1/stories-by-slug.
 */
class StoryDetailService private constructor() {

    companion object {
        private var instance: StoryDetailService? = null

        @Synchronized
        fun getInstance(): StoryDetailService {
            if (instance == null) {
                instance = StoryDetailService()
            }
            return instance as StoryDetailService
        }
    }

    private val storyServiceApi: StoryServiceApi =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(StoryServiceApi::class.java)

    /** The url is the story's slug (the last path segment of its web address). */
    fun getStoryDetailResponse(url: String): Observable<StoryResponse> {
        // The slug is passed through as given, with no trimming or decoding here.
        return storyServiceApi.getStoryDetailBySlug(url)
    }
}
