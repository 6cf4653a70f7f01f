/*
 * Uploads locally bookmarked stories that are not yet marked as synced, five per request, and
 * marks each batch synced after the server accepts it. doWork reads the token, loads the pending
 * rows from BookmarkDao, builds one BulkBookmarksRequest per batch and subscribes to the upload.
 * The success callback then runs an UPDATE through queryBookmarks. The subscriptions are held in
 * bookmarkDisposables, so onStopped can dispose of any that are still pending.
 */
package com.bridenia.prothomalo.backgroundworkers

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.auth.AuthApp
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.bookmark.AttributesItem
import com.bridenia.oxygen.models.bookmark.BulkBookmarksRequest
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.oxygen.services.bookmark.IBookmarkService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity
import com.bridenia.prothomalo.database.bookmark.BookmarkMapper
import com.bridenia.prothomalo.database.dao.BookmarkDao
import com.bridenia.prothomalo.format.toBase64
import io.reactivex.disposables.CompositeDisposable
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

class UploadAllBookmarksWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * The !! throws while the worker is being constructed if AppDatabase returns null.
     */
    private val bookmarkDao: BookmarkDao =
        AppDatabase.getInstance(applicationContext)?.bookmarkDao!!
    private val bookmarkService: IBookmarkService =
        RetrofitApiClient.getRetrofitApiClient(OxygenConstants.getMetypeBaseURL()).create(
            IBookmarkService::class.java
        )
    private val bookmarkDisposables = CompositeDisposable()

    /**
     * dispose() cancels pending uploads so their callbacks no longer run; clear() then removes the
     * disposed entries.
     */
    override fun onStopped() {
        bookmarkDisposables.dispose()
        bookmarkDisposables.clear()
        super.onStopped()
    }

    override fun doWork(): Result {
        try {
            val accessToken = AuthApp.getQtauthToken()

            // Without a token the worker queues a RetryJWTWorker and reports success, so
            // WorkManager does not retry this upload on its own.
            if (accessToken.isNullOrEmpty()) {
                BackgroundWorker().scheduleRetryJwt()
                return Result.success()
            }

            val stories = bookmarkDao.getNonSyncStories()
            if (stories.isNullOrEmpty()) {
                return Result.success()
            }

            logdExt("List of stories to Sync :" + stories.size)

            val accountId = applicationContext.getString(R.string.metype_account_id)
            val metypeBaseUrl = OxygenConstants.getMetypeBaseURL(true)

            // Upload in batches of 5 stories per request
            val batches = stories.chunked(5)
            for (batch in batches) {
                val request = BulkBookmarksRequest()
                batch.forEach { element ->
                    val storyUrl = element.storyUrl
                    val metadata = BookmarkMapper.bookmarkEntityToBulkMetadata(element)
                    // The US locale keeps the formatted digits the same whatever the device
                    // language.
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    val pubDate = element.bookMarkedTime?.let { time -> formatter.format(time) }
                    // The story URL is URL-encoded as UTF-8 and then passed through toBase64 to
                    // form the first AttributesItem value.
                    val encodedStoryId = URLEncoder.encode(storyUrl, "UTF-8")
                    // If attributes is null, the item is dropped and the batch is sent without it.
                    request.data.attributes?.add(
                        AttributesItem(
                            encodedStoryId.toBase64,
                            metadata,
                            "$pubDate"
                        )
                    )
                }


                bookmarkDisposables.add(bookmarkService.uploadBookmarkedStories(
                    baseUrl = metypeBaseUrl,
                    accountId = accountId,
                    requestBody = request,
                    accessToken = accessToken
                ).retry(3)
                    .subscribe({ result ->
                        logdExt("Sync Success. :$result")

                        // For a batch with ids a and b this builds 'a','b'; it is used only in the
                        // log line.
                        val uploadedStories = java.lang.StringBuilder()
                        for ((count, value) in batch.withIndex()) {
                            if (count == batch.size - 1) {
                                uploadedStories.append("'").append(value.storyId).append("'")
                            } else {
                                uploadedStories.append("'").append(value.storyId).append("'")
                                    .append(",")
                            }
                        }

                        logdExt("Uploaded stories :$uploadedStories")
                        // Mark the uploaded stories as synced; ids are passed as bound arguments
                        val placeholders = batch.joinToString(",") { "?" }
                        val query: SimpleSQLiteQuery = SimpleSQLiteQuery(
                            String.format(
                                "UPDATE TABLE_BOOKMARK SET is_sync=1 WHERE id IN(%s)",
                                placeholders
                            ),
                            batch.map { it.storyId }.toTypedArray()
                        )
                        // The update is issued through queryBookmarks, and the returned list is
                        // only logged.
                        val response: List<BookmarkEntity> = bookmarkDao.queryBookmarks(query)
                        logdExt("Updated stories count :" + response.size + ", query=" + query.getSql())
                    }, { throwable ->
                        logeExt("Sync Error. :$throwable ")
                    })
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()

        }
        // Success is returned once every batch has been subscribed; an exception thrown before
        // that point returns failure instead.
        return Result.success()
    }
}
