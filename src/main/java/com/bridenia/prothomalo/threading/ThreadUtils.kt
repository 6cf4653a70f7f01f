package com.bridenia.prothomalo.threading

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread: now, queued, or after a short delay.
 */
object ThreadUtils {

    /**
     * Delay used by postDelayed/runDelayed, the same short pause as MainThreadDispatcher's default.
     */
    private const val DELAY_MS = 280L

    /**
     * One handler on the main looper backs post, execute and postDelayed, so reset() drops
     * everything queued through them.
     */
    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    /** Queues the runnable on the main thread. */
    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /** Queues the runnable on the main thread, so a click handler returns first. */
    @JvmStatic
    fun execute(runnable: Runnable) {
        handler.post(runnable)
    }

    /**
     * Runs the runnable on the main thread after DELAY_MS, i.e. 280 ms.
     */
    @JvmStatic
    fun postDelayed(runnable: Runnable) {
        handler.postDelayed(runnable, DELAY_MS)
    }

    /**
     * Posts on the caller's handler, not the shared one, so reset() does not remove it.
     */
    @JvmStatic
    fun runDelayed(handler: Handler, runnable: Runnable) {
        handler.postDelayed(runnable, DELAY_MS)
    }

    /** Runs at once when already on the main thread, else queues it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable has finished when this returns. From any other thread it
        // is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else handler.post(runnable)
    }

    /** Drops every runnable still waiting on the handler. */
    @JvmStatic
    fun reset() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
