/*
 * Plays one YouTube video, given as a URL in the youtube_url extra, in a
 * YouTubePlayerSupportFragment while keeping the status and navigation bars hidden. onCreate reads
 * the URL and starts player initialization with the app's API key; onInitializationSuccess then
 * cues the video id taken from the URL and stores the player. Fullscreen and screen orientation
 * are kept in step both ways: rotating toggles the player's fullscreen, and a fullscreen change
 * from the player requests the matching sensor orientation. An empty URL only shows an error
 * toast, and the player is never initialized.
 */
package com.bridenia.prothomalo.main.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.prothomalo.northamerica.R

class YoutubePlayerActivity: BaseActivity(), YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnInitializedListener {
    public override fun updateToolbarVisibility() {
    }

    private var decorView: View? = null

    /**
     * youTubePlayer stays null until initialization succeeds, so rotations before that do nothing;
     * orientations other than landscape and portrait leave fullscreen as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayer?.setFullscreen(true)
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            youTubePlayer?.setFullscreen(false)
        }
    }

    private var videoUri: Uri?=null
    private var autoRotateEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)
        // Read once here; changing the system auto-rotate setting later does not change the
        // control flags chosen in onInitializationSuccess.
        autoRotateEnabled = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        decorView = window.decorView
        hideSystemUi()
        val url = intent.getStringExtra(youtubeUrlKey)
        if (!TextUtils.isEmpty(url )){
            videoUri= Uri.parse(url)
            val youtubeFragment = supportFragmentManager.findFragmentById(R.id.activity_youtube_player_youtube_fragment) as YouTubePlayerSupportFragment?
            youtubeFragment!!.initialize(getString(R.string.youtube_key), this)
            // When the bars come back, seen as the fullscreen flag being cleared, they are hidden
            // again at once.
            decorView!!.setOnSystemUiVisibilityChangeListener{
                    visibility -> if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                hideSystemUi()
                }
            }
        } else {
            Toast.makeText(applicationContext,resources.getString(R.string.oops_error_msg),Toast.LENGTH_SHORT).show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause(){
        super.onPause()
    }
    override fun onResume(){
        super.onResume()
    }

    private var youTubePlayer: YouTubePlayer?=null
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, restored: Boolean) {

        // videoUri is always set when this runs, because initialize is called only after the URL
        // was found non-empty. A restored player keeps its video and is not cued again.
        if (!restored)
            // Takes the "v" query parameter, or the last path segment of a link without it such as
            // "youtu.be/abc123", and cuts anything after a "?", e.g. "abc123?t=5" gives "abc123".
            youTubePlayer.cueVideo((videoUri!!.getQueryParameter("v") ?: videoUri!!.lastPathSegment)!!.split("\\?".toRegex(), 2).toTypedArray()[0])
        this.youTubePlayer = youTubePlayer
        this.youTubePlayer!!.setOnFullscreenListener(this)
        // fullscreen control flags as a bitmask
        if (autoRotateEnabled)
            this.youTubePlayer!!.setFullscreenControlFlags(15)
        else
            this.youTubePlayer!!.setFullscreenControlFlags(11)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        // Failure is only logged; the screen stays empty with no message to the user.
        Log.d("Initialization failed",youTubeInitializationResult.toString())
    }

    override fun onFullscreenChanged(isFullscreen: Boolean) {
        // Fullscreen requests sensor landscape and leaving fullscreen requests sensor portrait, so
        // the device can still flip between the two sides of each.
        requestedOrientation = if(isFullscreen) landscapeOrientation else portraitOrientation
    }

    override fun onPaused() {
    }

    override fun onPlaying() {
    }

    override fun onSeekTo(milliseconds: Int) {
    }

    override fun onBuffering(getBuffering: Boolean) {
    }

    override fun onStopped() {

    }
    /**
     * decorView must already be set, which onCreate does before the first call.
     */
    private fun hideSystemUi() {
        decorView!!.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    companion object {
        private val TAG = YoutubePlayerActivity::class.java.simpleName!!
        @SuppressLint("InlinedApi")
        private var portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        @SuppressLint("InlinedApi")
        private var landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        val youtubeUrlKey = "youtube_url"
    }
}
