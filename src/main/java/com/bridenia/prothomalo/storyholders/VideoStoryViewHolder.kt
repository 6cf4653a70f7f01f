/*
 * Binds one video story's header (share widget, headline, YouTube thumbnail, date line, summary
 * and author block) onto views found once in the constructor. bind() runs the steps in a fixed
 * order: setupVideo, bindDate, bindSummary, bindAuthors. The video id travels through the
 * thumbnail view's tag from setupVideo to onInitializationSuccess, and the loader kept there is
 * released when the view detaches. Author data is bound from the story at once, and a
 * public-author lookup then runs on the io scheduler. PublicAuthorConsumer handles its reply on
 * the main thread, adjusting bio visibility and making names clickable through callback.
 */
package com.bridenia.prothomalo.storyholders

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ui.makeClicks
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.PublicAuthor
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.services.AuthorProfileService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.YoutubePlayerActivity
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.collection.ArticleFragment
import com.bridenia.prothomalo.nativead.AuthorViewHolder
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import com.bridenia.prothomalo.utils.widgets.SocialShareStoryWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * nameView, bioView, avatarView and authorContainer are used here without being declared, so they
 * come from AuthorViewHolder; the holder is also its own listener for thumbnail initialization.
 */
class VideoStoryViewHolder(itemView: View, val callback: ScreenHost?) :
    AuthorViewHolder(itemView), YouTubeThumbnailView.OnInitializedListener {

    /**
     * Set only in onInitializationSuccess, cleared in onInitializationFailure, and released by the
     * detach listener added in setupVideo.
     */
    private var thumbnailLoader: YouTubeThumbnailLoader? = null
    private val authorService: AuthorProfileService = AuthorProfileService.getInstance()
    val context: Context = itemView.context
    /**
     * Each view is nullable because findViewById returns null when the layout lacks that id; every
     * use goes through ?. so a missing view is skipped.
     */
    private val socialShareWidget: SocialShareStoryWidget?
    private val titleView: TextView?
    private val dateView: TextView?
    private val summaryView : TextView?
    private val thumbnailView : YouTubeThumbnailView?
    private val thumbnailContainer: ConstraintLayout?
    private val youtubeApiKey: String

    /**
     * Date-line toggle state for the click listener in bindDate; bind never resets it, so it
     * carries over when the holder is bound to another story.
     */
    private var updatedDateShown = false

    init {

        socialShareWidget = itemView.findViewById(R.id.video_story_header_social_share_widget)
        titleView = itemView.findViewById(R.id.video_story_title_tv)
        dateView = itemView.findViewById(R.id.video_story_date_tv)
        summaryView = itemView.findViewById(R.id.video_story_tv_summary)
        thumbnailView = itemView.findViewById(R.id.video_story_youtube_thumbnail)
        thumbnailContainer = itemView.findViewById(R.id.youtube_thumb_view_container)
        youtubeApiKey = itemView.context.getString(R.string.youtube_key)


    }

    /**
     * A null or empty URL hides the whole thumbnail container and sets up nothing else.
     */
    private fun setupVideo(videoUrl: String?) {
        if (TextUtils.isEmpty(videoUrl)) {
            thumbnailContainer?.visibility = View.GONE
            return
        }
        thumbnailContainer?.visibility = View.VISIBLE
        // The "v" query parameter is read, so a link like "watch?v=abc" gives "abc"; a link
        // without it, like "youtu.be/abc", gives its last path segment.
        val youtubeId = Uri.parse(videoUrl).let { it.getQueryParameter("v") ?: it.lastPathSegment }
        // initialize's callback receives only the view, so the parsed id is parked in its tag for
        // onInitializationSuccess to read back.
        thumbnailView?.tag = youtubeId
        // Initialization is asynchronous and reports to onInitializationSuccess or
        // onInitializationFailure on this holder.
        thumbnailView?.initialize(youtubeApiKey, this)
        // Shows the scrim drawable until the loader replaces it with the video thumbnail.
        thumbnailView?.setImageResource(R.drawable.scrim)
        // On detach the listener removes itself, so each registration fires once, then drops the
        // loaded-listener and releases the loader; an IllegalStateException from the loader is
        // swallowed so detaching never throws.
        thumbnailView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                thumbnailView?.removeOnAttachStateChangeListener(this)
                if (thumbnailLoader != null) {
                    try {
                        thumbnailLoader?.setOnThumbnailLoadedListener(null as YouTubeThumbnailLoader.OnThumbnailLoadedListener?)
                        thumbnailLoader?.release()
                    } catch (e: IllegalStateException) {
                    }

                }
            }
        })
        // The player activity gets the full original URL, not the parsed id.
        thumbnailView?.setOnClickListener {
            ThreadUtils.post(Runnable {
                val intent = Intent(itemView.context, YoutubePlayerActivity::class.java)
                intent.putExtra(YoutubePlayerActivity.youtubeUrlKey, videoUrl)
                itemView.context.startActivity(intent)
            })
        }
    }

    /**
     * Reads back the id that setupVideo stored in the tag and asks the loader to fetch that
     * video's thumbnail.
     */
    override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView, youTubeThumbnailLoader: YouTubeThumbnailLoader) {
        youTubeThumbnailLoader.setVideo(youTubeThumbnailView.tag as String)
        thumbnailLoader = youTubeThumbnailLoader
    }

    /**
     * On failure the whole container is hidden and the loader is dropped, so the detach listener
     * has nothing to release.
     */
    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
        thumbnailLoader = null
        thumbnailContainer?.visibility = View.GONE
    }


    /**
     * The metadata summary wins; only when it is null are the story cards searched for a text
     * element with subtype summary.
     */
    private fun bindSummary(story: Story) {
        val summaryStr = story.storyMetaData?.summary
        if (summaryStr != null) {
            // fromHtml turns the markup into styled text; trim drops surrounding whitespace.
            val summary = AppHelper.fromHtml(summaryStr)
            summaryView?.text = summary?.trim()
            summaryView?.visibility = View.VISIBLE
        } else {
            if (story.cards != null && story.cards!!.isNotEmpty()) {
                val cards = story.cards
                if (cards != null) {
                    for (storyCard in cards) {
                        for (storyElement in storyCard.storyElements) {
                            // break leaves only the inner loop, so each card stops at its first
                            // summary element, and a summary in a later card overwrites one from
                            // an earlier card.
                            if (storyElement.type == StoryElement.TYPE_TEXT && storyElement.subType() == "summary") {
                                if (!TextUtils.isEmpty(storyElement.text())) {
                                    val summary = AppHelper.fromHtml(storyElement.text())
                                    summaryView?.text = summary?.trim()
                                    summaryView?.visibility = View.VISIBLE
                                } else {
                                    summaryView?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * headline and storyUrl are asserted with !!, so a story lacking either throws
     * NullPointerException before anything is bound.
     */
    @SuppressLint("SetTextI18n")
    fun bind(story: Story, videoUrl: String?) {
        socialShareWidget?.setShareContent(story, story.headline!!, story.storyUrl!!)

        if (!TextUtils.isEmpty(story.headline)) {
            titleView?.text = AppHelper.fromHtml(story.headline!!.trim())
            }
        setupVideo(videoUrl)
        bindDate(story)
        bindSummary(story)
        bindAuthors(story)


    }

    /**
     * lastPublishedAt of 0 is treated as "no date" and hides the line; otherwise the updated label
     * plus relative time is shown.
     */
    private fun bindDate(story: Story) {
        if (story.lastPublishedAt != 0L) {
            dateView?.text =
                context.getString(R.string.updated_date_constant) + AppHelper().formatRelativeTime(
                    story.lastPublishedAt, context
                )
            dateView?.visibility = View.VISIBLE
        } else {
            dateView?.visibility = View.GONE
        }

        // The listener is replaced on every bind, so it always reads the current story. Starting
        // with the flag false, the first click shows the updated text again, the second switches
        // to the first-published text, and the third returns to updated.
        dateView?.setOnClickListener {
            if (!updatedDateShown) {
                updatedDateShown = true
                if (story.lastPublishedAt != 0L) {
                    dateView?.text =
                        context.getString(R.string.updated_date_constant) + AppHelper().formatRelativeTime(
                            story.lastPublishedAt, context
                        )
                    dateView?.visibility = View.VISIBLE
                } else {
                    dateView?.visibility = View.GONE
                }
            } else {
                updatedDateShown = false
                if (story.firstPublishedAt != 0L) {
                    dateView?.text =
                        context.getString(R.string.published_date_constant) + AppHelper().formatRelativeTime(
                            story.firstPublishedAt, context
                        )
                    dateView?.visibility = View.VISIBLE
                } else {
                    dateView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The first author is taken up front and reused for the avatar after the single- or
     * multi-author branch has run.
     */
    private fun bindAuthors(story: Story) {
        val authors = story.authors
        val author = authors?.firstOrNull()

        // Set only when the story has no authors; it stops the avatar from being set at the end.
        var noAuthors = false
        if (authors != null && !authors.isEmpty()) {
            Log.d("authorLocation",authors.size.toString() + "")

            if (authors.size == 1) {
                Log.d("authorLocation","singleAuthorLogic")

                val author = authors.firstOrNull()
                // The !! means a single author with a null name throws here.
                val authorName = author?.name!!.trim()
                val colorAccent = context.resources.getColor(R.color.colorAccent)
                val aluminum = context.resources.getColor(R.color.aluminum)

                Log.d("authorLocation", authorName)


                // With a non-empty location, name and location are passed to buildSpacedSpannable
                // with the accent and aluminum colors; without one, the plain trimmed name is
                // shown.
                if (story.storyMetaData != null && !story.storyMetaData?.authorLocation.isNullOrEmpty() ) {

                    val authorSpannable = AppHelper.buildSpacedSpannable(
                        authorName.trim(),
                        story.storyMetaData?.authorLocation?.trim(),
                        colorAccent,
                        aluminum
                    )

                    nameView.text = authorSpannable
                    nameView.visibility = View.VISIBLE
                } else {

                    nameView.text = authorName
                }

                // A null bio hides bioView. A non-null bio is set but not made visible here;
                // PublicAuthorConsumer later decides its visibility.
                val authorBio = author.bio
                if (authorBio != null) {
                    val authBio = authorBio.trim()
                    Log.d("authorLocation", authBio)
                    bioView.text = authBio
                } else {
                    bioView.visibility = View.GONE
                }

                // The lookup uses the story's authorId, not the author object's id.
                loadPublicAuthors(authorName,story.authorId)
                // Only live-blog, photo and video templates touch the container: it shows only
                // when the first hideAuthor entry is "no". Other templates leave its visibility as
                // it was.
                if(story.template.startsWith("live-blog") || story.template.startsWith("photo") || story.template.startsWith("video")) {
                    if(story.storyMetaData?.storyAttributes != null && story.storyMetaData?.storyAttributes?.hideAuthor != null && story.storyMetaData?.storyAttributes?.hideAuthor!![0] == "no"){
                        authorContainer.visibility = View.VISIBLE
                    }else{
                        authorContainer.visibility = View.GONE
                    }
                }
            } else {
                // Several authors get one joined name line, with avatar and bio hidden.
                Log.d("authorLocation","multiAuthorLogic")

                bindAuthorNames(story.authors)
                avatarView.visibility = View.GONE
                bioView.visibility = View.GONE
                if(story.template.startsWith("live-blog") || story.template.startsWith("photo") || story.template.startsWith("video")) {
                    if(story.storyMetaData?.storyAttributes != null && story.storyMetaData?.storyAttributes?.hideAuthor != null && story.storyMetaData?.storyAttributes?.hideAuthor!![0] == "no"){
                        authorContainer.visibility = View.VISIBLE
                    }else{
                        authorContainer.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no authors, noAuthors stops the avatar from being set below.
            authorContainer?.visibility = View.GONE
            // no authors: the avatar image is left as it is
            noAuthors = true
        }
        // A 100 by 100 https CDN URL is built from the base stored under SP_CDN_IMAGE_NAME.
        val avatarImage = ParcelableImageItem()
        val cdnBuilder = CdnImageUrlBuilder(LocalPreferenceManager.getInstance(itemView.context).getPreference(
            "SP_CDN_IMAGE_NAME"))
        cdnBuilder.setWidth(100)
        cdnBuilder.setHeight(100)
        cdnBuilder.prepare()
        cdnBuilder.setHttps(true)
        // An S3 key is preferred, and the avatar URL is used only when the key is empty. In the
        // multi-author path this still sets the first author's image on the hidden avatarView.
        if (!TextUtils.isEmpty(author?.avatarS3Key)) {
            avatarImage.caption = author?.avatarS3Key
        } else if (!TextUtils.isEmpty(author?.avatarUrl)) {
            avatarImage.altText = author?.avatarUrl
            avatarImage.altText = cdnBuilder.buildUrl(author?.avatarUrl!!)
        }
        if (!noAuthors) {
            avatarView.setImageURI(cdnBuilder.buildUrl(avatarView.context, avatarImage))
        }

    }

    /**
     * The returned subscription is not kept, hence the CheckResult suppression. If
     * checkPublicAuthor returns null, the ?. chain skips the lookup entirely.
     */
    @SuppressLint("CheckResult")
    private fun loadPublicAuthors(authorName:String?,authorId: String) {

        Log.d("authorLocation", authorName)
        Log.d("authorLocation", authorId)
        authorService.checkPublicAuthor(authorId)?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(PublicAuthorConsumer(), PublicAuthorErrorLogger)

    }


    /**
     * Holds no state, so one shared object serves every holder as the error handler.
     */
    object PublicAuthorErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
            logdExt("check public author api error is ==== " + it.message)
        }
    }

    /**
     * Inner so it can reach this holder's bioView and nameView when the reply arrives.
     */
    inner class PublicAuthorConsumer : Consumer<PublicAuthor> {
        override fun accept(authorApiResponse: PublicAuthor) {
            if (authorApiResponse != null)
                if (authorApiResponse.authors != null)

                    // bioView visibility is rewritten for each returned author, so the last author
                    // in the list decides it.
                    for (oneAuthor in authorApiResponse.authors!!) {
                        if (oneAuthor.metadata?.publicAuthor != null && oneAuthor.metadata?.publicAuthor!!.toLowerCase()
                                .contains("bio", true)
                        ) {
                            bioView.visibility = View.VISIBLE
                        } else {
                            bioView.visibility = View.GONE
                        }
                        // An author whose publicAuthor metadata contains "yes" (any case) gets
                        // their name passed to makeClicks with a listener that opens their page.
                        if (oneAuthor.metadata?.publicAuthor != null && oneAuthor.metadata?.publicAuthor!!.contains(
                                "yes",
                                true
                            )
                        ) {

                            nameView.makeClicks(
                                Pair(oneAuthor.name!!, AuthorClickListener(oneAuthor))
                            )
                        }

                }
        }

        /**
         * Opens the author's ArticleFragment through the host with a slide-left transition; with a
         * null callback the click does nothing.
         */
        inner class AuthorClickListener(private val author: Author) : View.OnClickListener {

            override fun onClick(v: View) {

                    val fragment = ArticleFragment.newAuthorFragment(author)
                    callback?.openFragment(fragment, fragment.getScreenName(), "slide_left")


            }

        }
    }

    /**
     * bind Author Names when multiple author found.
     * */
    private fun bindAuthorNames(
        authors: List<Author>?
    ) {
        // Names and ids are joined in list order; for ids a1, a2 and names A, B this gives "a1,a2"
        // and "A, B".
        var authorNames = ""
        var authorIds = ""
        if (authors != null) {
            for (i in authors.indices) {
                if (authorIds.isEmpty()) {
                    authorIds = authorIds + authors[i].id
                } else {
                    authorIds = authorIds + "," + authors[i].id
                }

                if (authorNames.isNotEmpty()) {
                    authorNames += ", " + authors[i].name
                } else {
                    authorNames = authors[i].name!!
                }
            }
        }
        nameView.text = authorNames
        // Both joined strings go to loadPublicAuthors, so one lookup covers every author.
        loadPublicAuthors(authorNames,authorIds)

    }


}
