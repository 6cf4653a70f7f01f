/*
 * Advances a ViewPager one page at a time on a repeating Handler timer and wraps from the last
 * page back to the first. startAutoSlide resets to page 0 and schedules slideRunnable, which
 * reposts itself after each move. stopSlide, or the pager leaving its window, removes the pending
 * step. Any failure during a step, including a missing adapter, stops the loop.
 */
package com.bridenia.prothomalo.utils.widgets

import android.os.Handler
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.threading.ThreadUtils
import java.util.concurrent.TimeUnit

class ViewPagerAutoSlider(val pager: ViewPager?) {
    var intervalMs = TimeUnit.SECONDS.toMillis(3)
        private set
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the slider must be
     * built on a thread that has one.
     */
    private var handler :Handler ? = Handler()

    init {
        pager?.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewDetachedFromWindow(view: View?) {
                logdExt("onViewDetachedFromWindow")
                // Detaching cancels the queued step, and reattaching does not restart it;
                // startAutoSlide must be called again.
                handler?.removeCallbacks(slideRunnable)
                ThreadUtils.reset()
            }

            override fun onViewAttachedToWindow(view: View?) {
                logdExt("onViewAttachedToWindow")
            }
        })
    }

    private val slideRunnable: Runnable = object : Runnable {
        override fun run() {
            try  {
                // A null pager or adapter becomes an exception so the catch stops the slider; a
                // count of 0 fails at the modulo below and stops it too.
                val count = pager?.adapter?.count ?: throw NullPointerException()
                val currentItem = pager.currentItem
                logdExt("Auto slide, current item :${currentItem}, Total :${count}")
                // With 5 pages at item 4, (4 + 1) % 5 moves to page 0.
                pager.currentItem = (currentItem + 1) % count
                handler?.postDelayed(this, intervalMs)
            } catch (e :Exception){
                stopSlide()
                logeExt("Error Auto Slide :${e.localizedMessage}")
            }
        }
    }

    fun stopSlide() {
        handler?.removeCallbacks(slideRunnable)
    }

    // The interval can only be lengthened, never shortened
    fun startAutoSlide(intervalMillis: Long = intervalMs) {
        if (intervalMillis > intervalMs) intervalMs = intervalMillis
        pager?.currentItem = 0
        // Clearing any queued step first keeps one loop running even when startAutoSlide is called
        // repeatedly.
        stopSlide()
        handler?.postDelayed(slideRunnable, intervalMs)
    }

}
