package com.bridenia.prothomalo.format

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bridenia.oxygen.analytics.BrideniaAnalyticsService
import com.bridenia.oxygen.models.story.Story
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import java.net.URL
import java.net.URLEncoder

/**
 * Handles sharing a story to Generic (system share sheet), Facebook,
 * and Twitter, with analytics tracking.
 */
class ShareHelper(
    private var mContext: Context,
    private var story: Story,
    private var shareText: String,
    private var shareURL: String
) {

    // ─────────────────────────────────────────
    //  Public API
    // ─────────────────────────────────────────

    /** Opens the system share sheet with the story title and URL. */
    fun shareGeneric() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "$shareText $shareURL")
        }
        // Analytics are sent as soon as the chooser starts, whether or not the user finishes
        // sharing.
        mContext.startActivity(Intent.createChooser(intent, "Share via"))
        BrideniaAnalyticsService.getInstance()?.notifyContentShare(story, "Share via")
        trackShare("Others")
    }

    /**
     * Shares via the Facebook SDK if the Facebook app is installed,
     * otherwise falls back to opening the Facebook sharer webpage.
     */
    fun shareOnFacebook() {
        if (mContext.isAppInstalled(FACEBOOK_PACKAGE)) {
            // The context must be a StoryPagerActivity when Facebook is installed, or this cast
            // throws.
            val dialog = com.facebook.share.widget.ShareDialog(mContext as StoryPagerActivity)
            com.facebook.FacebookSdk.sdkInitialize(mContext)
            val content = com.facebook.share.model.ShareLinkContent.Builder()
                .setQuote(shareText)
                .setContentUrl(Uri.parse(shareURL))
                .build()
            dialog.show(content)
        } else {
            // The share URL is appended without encoding, so any query characters it holds become
            // part of the sharer URL.
            val fbUri   = Uri.parse(FACEBOOK_SHARE_URL + shareURL)
            val intent  = Intent(Intent.ACTION_VIEW, fbUri)
            mContext.startActivity(Intent.createChooser(intent, "Facebook"))
        }
        BrideniaAnalyticsService.getInstance()?.notifyFacebookShare(story)
        trackShare("Facebook")
    }

    /**
     * Shares via the Twitter app if installed,
     * otherwise opens the Twitter share intent webpage.
     */
    fun shareOnTwitter() {
        // A malformed shareURL throws MalformedURLException before any sharing starts.
        val url      = URL(shareURL)
        val host     = url.host
        // Keep slashes unencoded
        val encodedPath = URLEncoder.encode(url.file, "UTF-8")
            .replace("%2F", "/")

        val linkText     = "$host$encodedPath"
        val intent: Intent

        if (mContext.isAppInstalled("com.twitter.android")) {
            intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/*"
                `package` = "com.twitter.android"
                putExtra(Intent.EXTRA_TEXT, "$shareText $linkText")
            }
        } else {
            intent = Intent(Intent.ACTION_VIEW).apply {
                // The text and URL go into this query without encoding, and a space comes right
                // after "text=".
                data = Uri.parse("https://twitter.com/intent/tweet?text= $shareText&url=$shareURL")
            }
        }

        mContext.startActivity(Intent.createChooser(intent, "Twitter"))
        BrideniaAnalyticsService.getInstance()?.notifyTwitterShare(story)
        trackShare("Twitter")
    }

    // ─────────────────────────────────────────
    //  Internal helpers
    // ─────────────────────────────────────────

    /** Returns true if the given package is installed on the device. */
    private fun Context.isAppInstalled(packageName: String): Boolean =
        packageManager.getInstalledApplications(0).any { it.packageName == packageName }

    /** Logs a share event to the analytics trackers. */
    private fun trackShare(medium: String) {
        val bundle = Bundle()
        bundle.putString("action", "TapShare")
        bundle.putString("ShareMedium", medium)

        // The story id must not be null, or both analytics calls throw.
        sendAnalytics(mContext, AnalyticsEventType.EVENT, "[NewsArticle] ", bundle, story.id!!)
        // The article id key is added only after sendAnalytics has run, so only the Firebase event
        // carries it.
        bundle.putString(AppSettings.articleIdKey, story.id!!)

        AnalyticsConfig.instance
            .logFirebaseEvent("TapShare", bundle)
    }

    companion object {
        private const val FACEBOOK_PACKAGE  = "com.facebook.katana"
        private const val FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u="
    }
}
