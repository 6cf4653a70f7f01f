/*
 * Fetches an author's stories and public author records through one lazily made, shared instance.
 * getInstance builds that instance on its first call under a lock, and the Retrofit proxy is
 * created once with it from OxygenConstants.BASE_URL. Each method hands its arguments straight to
 * the proxy and returns the stream without subscribing to it.
 */
package com.bridenia.oxygen.services

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.collection.AuthorProfileResponse
import com.bridenia.oxygen.models.collection.PublicAuthor
import io.reactivex.Flowable

/**
 * An author's stories and the public author records behind author ids.
 */
class AuthorProfileService private constructor() {

    companion object {
        private var instance: AuthorProfileService? = null

        @Synchronized
        fun getInstance(): AuthorProfileService {
            if (instance == null) {
                instance = AuthorProfileService()
            }
            return instance as AuthorProfileService
        }
    }

    private val authorProfileApiService: AuthorProfileApiService =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(AuthorProfileApiService::class.java)

    fun getAuthorProfileStories(authorId: String?, offset: Int, limit: Int): Flowable<AuthorProfileResponse>? {
        // Only items of type story are asked for, with the shared STORY_FIELDS list.
        return authorProfileApiService.getStoriesByAuthorApiService(authorId, limit, offset, "story", StoryListService.STORY_FIELDS)
    }

    /** ids: one author id, or several joined by commas. */
    fun checkPublicAuthor(ids: String): Flowable<PublicAuthor>? {
        return authorProfileApiService.checkPublicAuthor(ids)
    }
}
