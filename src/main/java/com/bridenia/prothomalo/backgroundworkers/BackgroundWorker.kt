/*
 * Queues one-time WorkManager jobs for bookmark upload, bookmark fetch, database migration and
 * token retry. Every schedule method builds the same constraints (connected network, battery not
 * low). Each then asks hasActiveWork whether unfinished work already carries the job's tag, and
 * enqueues only when none does, so repeated calls do not stack duplicates. All methods except
 * scheduleMigration also require AuthApp.isLoggedIn(). scheduleSyncAndFetch chains upload and
 * fetch, so the fetch starts only after the upload has succeeded.
 */
package com.bridenia.prothomalo.backgroundworkers

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.auth.AuthApp
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import java.util.concurrent.ExecutionException

/**
 * The default argument lets callers such as the workers create an instance with no arguments; each
 * method looks up WorkManager for this application.
 */
class BackgroundWorker(private val application: MainApplication = MainApplication.getInstance()) {
    /**
     * Each tag is attached to its request and is also what hasActiveWork queries, so renaming one
     * hides work already queued under the old name from the duplicate check.
     */
    companion object {
        const val TAG_BOOKMARK_SYNC_WORKER = "TAG_BOOKMARK_SYNC_WORKER"
        const val TAG_FETCH_BOOKMARKS_WORKER = "TAG_FETCH_BOOKMARKS_WORKER"
        const val TAG_MIGRATION_WORKER = "TAG_MIGRATION_WORKER"
        const val TAG_RETRY_JWT_WORKER = "TAG_RETRY_JWT_WORKER"
    }

    fun scheduleBookmarkSync() {
        val workManager = WorkManager.getInstance(application)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // Both conditions must hold before enqueueing; when the user is logged out nothing is
        // queued and nothing arranges a later attempt.
        if (AuthApp.isLoggedIn()&&!hasActiveWork(TAG_BOOKMARK_SYNC_WORKER)) {
            logdExt("Bulk upload worker running.....")

            val workRequest = OneTimeWorkRequest.Builder(UploadAllBookmarksWorker::class.java)
                .addTag(TAG_BOOKMARK_SYNC_WORKER)
                .setConstraints(constraints)
                .build()
            workManager.enqueue(workRequest)
        }
    }

    fun scheduleFetchBookmarks() {
        val workManager = WorkManager.getInstance(application)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()


        if (AuthApp.isLoggedIn()&&!hasActiveWork(TAG_FETCH_BOOKMARKS_WORKER)) {
            logdExt("Fetch all worker Running.....")
            val workRequest = OneTimeWorkRequest.Builder(GetAllBookmarksWorker::class.java)
                .addTag(TAG_FETCH_BOOKMARKS_WORKER)
                .setConstraints(constraints)
                .build()
            workManager.enqueue(workRequest)
        }
    }

    fun scheduleMigration() {
        // There is no login check here, so only the active-work check stops repeat enqueues.
        if (isMigrationNeeded()) {

            val workManager = WorkManager.getInstance(application)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            if (!hasActiveWork(TAG_MIGRATION_WORKER)) {
                logdExt("Migration worker running.....")
                val workRequest = OneTimeWorkRequest.Builder(DBMigrationWorker::class.java)
                    .addTag(TAG_MIGRATION_WORKER)
                    .setConstraints(constraints)
                    .build()
                workManager.enqueue(workRequest)
            }
        }
    }

    fun isMigrationNeeded(): Boolean {
        // Always true, so the migration worker is scheduled on every call.

        return true
    }

    fun scheduleRetryJwt() {
        val workManager = WorkManager.getInstance(application)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        if (AuthApp.isLoggedIn() && !hasActiveWork(TAG_RETRY_JWT_WORKER)) {
            logdExt("Retry JWT worker running.....")

            val workRequest = OneTimeWorkRequest.Builder(RetryJWTWorker::class.java)
                .addTag(TAG_RETRY_JWT_WORKER)
                .setConstraints(constraints)
                .build()
            workManager.enqueue(workRequest)
        }
    }

    fun scheduleSyncAndFetch() {
        val workManager = WorkManager.getInstance(application)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // Only the upload tag is checked, so an unfinished fetch job on its own does not block
        // this chain and a second fetch can be queued beside it.
        if (AuthApp.isLoggedIn() && !hasActiveWork(TAG_BOOKMARK_SYNC_WORKER)) {
            logdExt("Sync  workers running.....")

            val syncWorker = OneTimeWorkRequest.Builder(UploadAllBookmarksWorker::class.java)
                .addTag(TAG_BOOKMARK_SYNC_WORKER)
                .setConstraints(constraints)
                .build()

            val fetchWorker = OneTimeWorkRequest.Builder(GetAllBookmarksWorker::class.java)
                .addTag(TAG_FETCH_BOOKMARKS_WORKER)
                .setConstraints(constraints)
                .build()
            // WorkManager runs fetchWorker only after syncWorker succeeds; if the upload fails or
            // is cancelled, the fetch in this chain does not run.
            workManager.beginWith(syncWorker).then(fetchWorker).enqueue()
        }
    }


    // True if any work with this tag has not finished yet
    private fun hasActiveWork(tag: String): Boolean {
        // get() blocks the calling thread until WorkManager answers. Work that is ENQUEUED,
        // RUNNING or BLOCKED counts as active, while SUCCEEDED, FAILED and CANCELLED do not.
        return try {
            WorkManager.getInstance(application)
                .getWorkInfosByTag(tag)
                .get()
                .any { !it.state.isFinished }
        } catch (e: Exception) {
            // A failed or interrupted lookup is treated as no active work, so the caller goes on
            // to enqueue; any other exception propagates to the caller.
            if (e is ExecutionException || e is InterruptedException) {
                e.printStackTrace()
                false
            } else {
                throw e
            }
        }
    }

}
