/*
 * Moves bookmarks from a legacy on-device database into the Room bookmark table. doWork opens the
 * legacy store through MotherDbHelper and reads its pending content ids. For each id it requests
 * the story from the magazine service. A returned story is mapped into a BookmarkEntity and
 * inserted by persistMappings, and only then is the id deleted from the legacy store. A failed
 * lookup is logged by MigrationErrorHandler and leaves that id in the legacy store.
 */
package com.bridenia.prothomalo.backgroundworkers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.mapping.BookmarkMappingModel
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.oxygen.services.latest.IMagazineService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkMapper
import com.bridenia.prothomalo.database.dao.BookmarkDao
import io.reactivex.functions.Consumer

class DBMigrationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val bookmarkStore: MotherDbHelper = MotherDbHelper(context)
    private val bookmarkDao: BookmarkDao
    /**
     * Comma-separated list of story fields, sent as the second argument of every story lookup.
     */
    private val requiredFields = "id,headline,subheadline,alternative," +
            "metadata,slug,hero-image-s3-key,hero-image-metadata,published-at," +
            "last-published-at,story-template,authors,author-name,author-id,url"

    private val magazineService =
        RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(IMagazineService::class.java)

    init {
        val appDatabase = AppDatabase.getInstance(applicationContext)
        bookmarkDao = appDatabase?.bookmarkDao!!
    }

    override fun doWork(): Result {
        return try {
            // With no legacy database directory there is nothing to migrate, and the work reports
            // failure.
            if (bookmarkStore.databaseDirExists()) {
                bookmarkStore.openDatabase()
                val externalContentIds = bookmarkStore.getPendingContentIds()
                "External Ids :$externalContentIds".logdExt()

                for (externalContentId in externalContentIds) {
                    // retry(3L) resubscribes after an error up to three times, so one id gets at
                    // most four requests before MigrationErrorHandler receives the error.
                    magazineService.getStoryByExternalId(externalContentId, requiredFields)
                        .retry(3L)
                        .subscribe({
                            "Migrated story :id=$externalContentId, =>$it".logeExt()
                            if (it.story != null) {
                                val mappingModel = BookmarkMappingModel()
                                mappingModel.mBookmarkMap[externalContentId] = it.story!!
                                persistMappings(mappingModel)
                                // The id leaves the legacy store only after its story was
                                // stored; an insert error is rethrown in persistMappings, goes to
                                // MigrationErrorHandler and skips this delete.
                                bookmarkStore.deleteSyncedEntries(arrayListOf(externalContentId))
                            }
                        }, MigrationErrorHandler(externalContentId))
                }

                // Success is returned once every lookup has been subscribed, whatever each
                // lookup's outcome; per-id failures show only in the log.
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    /**
     * A failed insert is logged and rethrown, so the caller keeps the legacy entry.
     */
    private fun persistMappings(model: BookmarkMappingModel) {
        // The model built in doWork holds exactly one entry, so this loop inserts one bookmark per
        // call.
        if (!model.mBookmarkMap.isNullOrEmpty()) {
            for (value in model.mBookmarkMap.values) {
                try {
                    bookmarkDao.insert(BookmarkMapper.storyToBookmarkEntity(value))
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
            }
        }
    }

    /**
     * Holds the id so the log line names the story that failed; that id stays in the legacy store
     * because the delete runs only on the success path.
     */
    private class MigrationErrorHandler(val id: String) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            "Migration Failed :id=$id, =>$throwable".logeExt()
            throwable.printStackTrace()
        }
    }
}
