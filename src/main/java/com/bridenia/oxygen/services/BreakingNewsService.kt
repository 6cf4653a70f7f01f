package com.bridenia.oxygen.services

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import io.reactivex.Observable

/**
 * The breaking-news collection, a page at a time, with only the story fields asked for.
 */
class BreakingNewsService private constructor(private val storyFields: String?) {

    companion object {
        /** Slug of the collection that holds the breaking news. */
        const val BREAKING_NEWS_SLUG = "breaking-news"

        private var instance: BreakingNewsService? = null

        @Synchronized
        fun getInstance(storyFields: String?): BreakingNewsService {
            // A call with a different fields string replaces the shared instance. Callers that
            // kept the old instance go on requesting their own fields.
            if (instance == null || instance!!.storyFields != storyFields) {
                instance = BreakingNewsService(storyFields)
            }
            return instance as BreakingNewsService
        }
    }

    private val breakingNewsApi: BreakingNewsApi =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(BreakingNewsApi::class.java)

    /** Page is zero-based: page 2 of 5 asks for offset 10. */
    fun getBreakingNews(page: Int, count: Int): Observable<CollectionResponse> {
        // Large page and count values can overflow the Int offset.
        return breakingNewsApi.getBreakingNews(BREAKING_NEWS_SLUG, page * count, count, storyFields)
    }
}
