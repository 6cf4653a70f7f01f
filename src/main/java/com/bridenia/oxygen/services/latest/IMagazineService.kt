package com.bridenia.oxygen.services.latest

import com.bridenia.oxygen.models.story.StoryResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Looks up a story by the external (legacy) content id, with only the listed fields.
 */
interface IMagazineService {

    /**
     * The path is relative to the client's base URL, and externalId is escaped into its segment.
     */
    @GET("api/v1/stories/by-external-id/{externalId}")
    fun getStoryByExternalId(@Path("externalId") externalId: String,
                             @Query("fields") fields: String): Observable<StoryResponse>
}
