/*
 * Fetches a page of a collection through one shared Retrofit proxy on OxygenConstants.BASE_URL.
 * The proxy is built when the singleton is first asked for under a lock.
 */
package com.bridenia.oxygen.services.latest

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.prothomalo.latest.ICollectionApiService
import io.reactivex.Observable

/**
 * Pages of a collection by slug, from GET /v1/mobile/collection.
 */
class CollectionService private constructor() {

    companion object {
        private var instance: CollectionService? = null

        @Synchronized
        fun getInstance(): CollectionService {
            if (instance == null) {
                instance = CollectionService()
            }
            return instance as CollectionService
        }
    }

    private val collectionApiService: ICollectionApiService =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL)
                    .create(ICollectionApiService::class.java)

    fun getCollectionResponse(slug: String, limit: Int, offset: Int, storyFields: String): Observable<CollectionResponse> {
        // limit and offset pass through as given, so callers turn pages into offsets themselves;
        // for example, the third page of 10 is offset 20. storyFields picks which story fields
        // come back.
        return collectionApiService.getCollection(slug, limit, offset, storyFields)
    }
}
