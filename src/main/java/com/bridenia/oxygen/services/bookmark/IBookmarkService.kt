package com.bridenia.oxygen.services.bookmark

import com.bridenia.oxygen.models.bookmark.AllBookmarksResponse
import com.bridenia.oxygen.models.bookmark.BookmarkResponse
import com.bridenia.oxygen.models.bookmark.BulkBookmarksRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The member's bookmarks on the Metype service. baseUrl is the Metype URL without its trailing
 * "/" (OxygenConstants.getMetypeBaseURL(true)) and leads each path; accountId is metype_account_id.
 */
interface IBookmarkService {

    @GET("{baseUrl}/api/v1/accounts/{accountId}/bookmarks")
    fun fetchAllBookmarks(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                          @Path("accountId") accountId: String,
                          @Query("authorizationToken") authorizationToken: String,
                          @Query("page") page: Int): Observable<AllBookmarksResponse>

    @POST("{baseUrl}/api/v1/accounts/{accountId}/bookmarks/bulk")
    fun uploadBookmarkedStories(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                                @Path("accountId") accountId: String,
                                @Body requestBody: BulkBookmarksRequest,
                                @Query("accessToken") accessToken: String?): Observable<Any>

    @DELETE("{baseUrl}/api/v1/accounts/{accountId}/bookmarks/{postId}")
    fun deleteBookmark(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                       @Path("accountId") accountId: String,
                       @Path("postId") postId: String,
                       @Query("token") token: String): Observable<BookmarkResponse>
}
