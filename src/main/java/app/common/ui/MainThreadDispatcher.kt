/*
 * Schedules delayed work on the main thread while keeping at most one task pending.
 */
package app.common.ui

import android.os.Handler
import android.os.Looper

object MainThreadDispatcher {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postDelayed(runnable: Runnable, delayMillis: Long = 280) {
        // Clearing first drops any earlier task that has not run yet, so only the latest one runs.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun cancelPending() {
        mainHandler.removeCallbacksAndMessages(null)
    }
}
