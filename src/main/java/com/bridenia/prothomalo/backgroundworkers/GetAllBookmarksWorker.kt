/*
 * Mirrors the signed-in user's server-side bookmarks into the local bookmark table and prunes
 * synced local rows that the server no longer lists. doWork needs a JWT before anything else.
 * fetchBookmarks then requests pages from 1 upward, inserting matching bookmarks and collecting
 * every story id into externalIds. It sets fetched when an empty page arrives. Only after that
 * does doWork build a quoted id list and delete the synced rows whose id is not in it.
 */
package com.bridenia.prothomalo.backgroundworkers

import android.content.Context
import android.text.TextUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.auth.AuthApp
import com.prothomalo.northamerica.BuildConfig
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.bookmark.AllBookmarksResponse
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.oxygen.services.bookmark.IBookmarkService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkMapper
import com.bridenia.prothomalo.database.dao.BookmarkDao
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class GetAllBookmarksWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Holds the page subscriptions, including those added by each recursive page request, so
     * onStopped can cancel all of them.
     */
    private val disposables = CompositeDisposable()
    private val bookmarkDao: BookmarkDao
    private val bookmarkService: IBookmarkService = RetrofitApiClient.getRetrofitApiClient(
        OxygenConstants.getMetypeBaseURL()
    ).create(IBookmarkService::class.java)

    init {
        val appDatabase = AppDatabase.getInstance(applicationContext)
        bookmarkDao = appDatabase?.bookmarkDao!!
    }

    override fun onStopped() {
        disposables.clear()
        disposables.dispose()
        super.onStopped()
    }

    /**
     * Keep-list of story ids from every page read so far. It includes bookmarks that the URL
     * filter did not insert, so matching local rows survive the prune.
     */
    private val externalIds: MutableList<String> = ArrayList()

    /**
     * Set once every page of the server's bookmarks has been read.
     */
    private var fetched = false

    override fun doWork(): Result {
        return try {
            // With no JWT a JWT refresh is scheduled and the run ends with success, so nothing is
            // fetched or pruned.
            if (TextUtils.isEmpty(AuthApp.getJwtToken())) {
                BackgroundWorker().scheduleRetryJwt()
                return Result.success()
            }
            // Page 1 is requested; each page with bookmarks requests the next one.
            fetchBookmarks(1)
            // A failed fetch leaves the keep-list empty, so the prune below would drop every
            // synced bookmark; the local rows are kept instead.
            if (!fetched) {
                return Result.failure()
            }
            val stringBuilder = StringBuilder()
            for ((index, value) in externalIds.withIndex()) {
                // Single quotes are doubled so each id stays a valid SQL string literal. For ids a
                // and b'c the loop builds 'a','b''c', with no comma after the last one.
                val escapedValue = value.replace("'", "''")
                if (index == externalIds.size - 1) {
                    //last index
                    stringBuilder.append("'").append(escapedValue).append("'")
                } else {
                    stringBuilder.append("'").append(escapedValue).append("'").append(",")
                }
            }
            // Drop synced local bookmarks that are no longer present on the server
            val supportSQLQuery = SimpleSQLiteQuery(
                java.lang.String.format(
                    "DELETE FROM TABLE_BOOKMARK WHERE id NOT IN(%s) AND is_sync=1",
                    stringBuilder.toString()
                )
            )
            // Rows with is_sync=0 never match, so only rows marked as synced can be removed.
            val bookmarks = bookmarkDao.queryBookmarks(supportSQLQuery)
            ("Removed un bookmarked local stories :" + bookmarks.size + ", query=" + supportSQLQuery.sql + " ")
                .logdExt()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    /**
     * Fetches one page and requests the next page from inside its map step, so pages are read one
     * after another as each response arrives.
     */
    private fun fetchBookmarks(page: Int) {
        val accountId = applicationContext.getString(R.string.metype_account_id)
        val authorizationToken = AuthApp.getJwtToken()
        val baseUrl = OxygenConstants.getMetypeBaseURL(true)
        val naBaseUrl = applicationContext.getString(R.string.na_base_url)
        val engBaseUrl = applicationContext.getString(R.string.eng_base_url)
        disposables.add(
            bookmarkService.fetchAllBookmarks(baseUrl, accountId, authorizationToken!!, page)
                .map { allBookmarksResponse ->
                    // store records in DB as well
                    allBookmarksResponse.data?.forEach { bookmarkItem ->
                        val bookmarkEntity = BookmarkMapper.bulkMetadataToBookmarkEntity(
                            bookmarkItem.attributes.metadata!!
                        )

                        val storyUrl = bookmarkEntity.storyUrl
                        // A bookmark is inserted only in two cases. Its story URL may contain
                        // na_base_url or eng_base_url, either as configured or with "-web"
                        // removed. Otherwise the application id must contain com.mcc.prothomalo,
                        // which lets every bookmark through.
                        if (storyUrl?.contains(naBaseUrl)!! ||
                            storyUrl?.contains(naBaseUrl.replace("-web", ""))!! ||
                            storyUrl?.contains(engBaseUrl)!! ||
                            storyUrl?.contains(engBaseUrl.replace("-web", ""))!! ||
                            BuildConfig.APPLICATION_ID.contains("com.mcc.prothomalo")
                        ) {
                            // Marked as synced so the prune in doWork, which deletes only
                            // is_sync=1 rows, can remove it once the server drops it.
                            bookmarkEntity.isSync = true
                            bookmarkDao.insert(bookmarkEntity)
                        }

                        externalIds.add(bookmarkEntity.storyId)
                    }
                    // The server has been read once a page comes back empty; a failed later page
                    // leaves fetched false.
                    fetched = allBookmarksResponse.data.isNullOrEmpty()
                    // For example, if pages 1 and 2 hold bookmarks and page 3 is empty, three
                    // requests are made and fetched becomes true with the third response.
                    if (!fetched) fetchBookmarks(page + 1)
                    allBookmarksResponse
                }
                .subscribe(SuccessConsumer, ErrorConsumer)
        )
    }

    /**
     * Only logs; the inserting and paging happen in the map step before it.
     */
    private object SuccessConsumer : Consumer<AllBookmarksResponse> {
        override fun accept(allBookmarksResponse: AllBookmarksResponse) {
            "Success :$allBookmarksResponse".logdExt()
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            "Error :$throwable".logeExt()
            throwable.printStackTrace()
        }
    }
}
