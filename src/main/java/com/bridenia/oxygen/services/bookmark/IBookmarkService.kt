/*
 * Declares the Retrofit calls that list, bulk-upload and delete a member's bookmarks on a Metype
 * account. Each call takes the host as a path value, plus the account id and an Authorization
 * header value, and each declares a JSON Content-Type.
 */
package com.bridenia.oxygen.services.bookmark

import com.bridenia.oxygen.models.bookmark.AllBookmarksResponse
import com.bridenia.oxygen.models.bookmark.BookmarkResponse
import com.bridenia.oxygen.models.bookmark.BulkBookmarksRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A member's bookmarks on the Metype API. baseUrl is OxygenConstants.getMetypeBaseURL(true) (no
 * trailing slash); it leads each path, so the call goes to that host whatever the client's base.
 */
interface IBookmarkService {

    /**
     * encoded = true puts baseUrl into the path without percent-encoding, so its scheme and
     * slashes survive; page picks which page of the list comes back.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("{baseUrl}/api/v1/accounts/{accountId}/bookmarks")
    fun fetchAllBookmarks(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                          @Path("accountId") accountId: String,
                          @Header("Authorization") authorizationToken: String,
                          @Query("page") page: Int): Observable<AllBookmarksResponse>

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("{baseUrl}/api/v1/accounts/{accountId}/bookmarks/bulk")
    fun uploadBookmarkedStories(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                                @Path("accountId") accountId: String,
                                @Body requestBody: BulkBookmarksRequest,
                                @Header("Authorization") accessToken: String?): Observable<Any>

    @Headers("Content-Type: application/json; charset=utf-8")
    @DELETE("{baseUrl}/api/v1/accounts/{accountId}/bookmarks/{postId}")
    fun deleteBookmark(@Path(value = "baseUrl", encoded = true) baseUrl: String?,
                       @Path("accountId") accountId: String,
                       @Path("postId") postId: String,
                       @Header("Authorization") token: String): Observable<BookmarkResponse>
}
