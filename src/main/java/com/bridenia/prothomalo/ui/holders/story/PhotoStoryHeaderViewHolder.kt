/*
 * Binds a story to the header of a photo-style story screen: live-blog badge, share widget, title,
 * toggleable date, summary, author block and a 16:9 hero image. `bind` is the single entry point
 * and calls the private binders in a fixed order. Author binding also starts an asynchronous
 * public-author lookup whose main-thread result can later change the name and bio views that the
 * synchronous code has already filled. The `dateToggled` field is shared between binds and decides
 * which date the next tap shows. Several inherited views (`nameView`, `bioView`, `avatarView`,
 * `placeholderView`) and `cdnImage` come from `AuthorViewHolder`.
 */
package com.bridenia.prothomalo.ui.holders.story

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.ui.makeClicks
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.StoryElementList
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.PublicAuthor
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.services.AuthorProfileService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.collection.ArticleFragment
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.ImagePreviewActivity
import com.bridenia.prothomalo.nativead.AuthorViewHolder
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import com.bridenia.prothomalo.utils.widgets.SocialShareStoryWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PhotoStoryHeaderViewHolder(itemView: View, val screenHost: ScreenHost?) : AuthorViewHolder(itemView) {
    /**
     * Views looked up by id are nullable and used with safe calls, so a layout without one of
     * these ids skips that part of the binding.
     */
    private val shareWidget: SocialShareStoryWidget? = itemView.findViewById(R.id.photo_story_header_social_share_widget)
    private val authorProfileService: AuthorProfileService = AuthorProfileService.getInstance()

    /**
     * Holds the date toggle state on the holder rather than per story, so it carries over when the
     * holder is rebound to another story.
     */
    private var dateToggled = false


    val context: Context = itemView.context

    private val titleView: TextView? = itemView.findViewById(R.id.photo_story_title_tv)
    private  val dateView: TextView? = itemView.findViewById(R.id.photo_story_date_tv)
    private  val heroImageView: SimpleDraweeView? = itemView.findViewById(R.id.photo_story_hero_image_view)
    private  val heroCaptionView: TextView? = itemView.findViewById(R.id.photo_story_hero_tv_image_caption)
    private  val summaryView: TextView? = itemView.findViewById(R.id.photo_story_tv_summary)
    private  val photoPlaceholderView: ImageView? = itemView.findViewById(R.id.photo_story_photo_placeholder)
    private  val liveIconContainer: LinearLayout? = itemView.findViewById(R.id.live_animator_icon_container)
    private  val liveIconView : SimpleDraweeView? = itemView.findViewById(R.id.live_animator_icon_view)
    private val closedTimeView: AppCompatTextView? = itemView.findViewById(R.id.live_blog_tv_closed_time)


    /**
     * Sets the initial text to the updated date, or hides the view when `lastPublishedAt` is 0,
     * and then installs the tap toggle.
     */
    private fun bindDate(story: Story){
        if (story.lastPublishedAt != 0L) {
            dateView?.text = context.getString(R.string.updated_date_constant) +"" +  AppHelper().formatRelativeTime(story.lastPublishedAt, context)
            dateView?.visibility = View.VISIBLE
        }
        else dateView?.visibility = View.GONE

        // Local helpers capture `story`, so the click listener always works with the story from
        // the latest bind call.
        fun displayLastModifiedDate(){
            if (story.lastPublishedAt != 0L) {
                dateView?.text = context.getString(R.string.updated_date_constant) +"" + AppHelper().formatRelativeTime(story.lastPublishedAt, context)
                dateView?.visibility = View.VISIBLE
            }
            else dateView?.visibility = View.GONE
        }

        fun displayPublishedDate(){
            if (story.firstPublishedAt != 0L) {
                dateView?.text = context.getString(R.string.published_date_constant) + "" +  AppHelper().formatRelativeTime(story.firstPublishedAt, context)
                dateView?.visibility = View.VISIBLE
            }
            else dateView?.visibility = View.GONE
        }

        // tapping the date switches between the updated and the published date
        dateView?.setOnClickListener {
            // With the flag false, a tap shows the updated date and sets the flag; with it true, a
            // tap shows the first-published date and clears it. Either date hides the view when
            // its timestamp is 0.
            if (!dateToggled) {
                dateToggled = true
                displayLastModifiedDate()
            } else {
                dateToggled = false
                displayPublishedDate()
            }
        }
    }

    /**
     * Uses the metadata summary when it exists; otherwise it looks for a text element whose
     * sub-type is "summary" in the cards.
     */
    private fun bindSummary(story: Story){
        val summary = story.storyMetaData?.summary
        if (summary!= null ) {
            summaryView?.text = AppHelper.fromHtml(summary)?.trim()
            summaryView?.visibility = View.VISIBLE
        } else {
            // With no cards the summary view keeps whatever visibility and text it had from an
            // earlier bind.
            val cards = story.cards ?: return
            if (cards.isNotEmpty()) {
                for (card in cards) {
                    for (storyElement in card.storyElements) {
                        if (storyElement.type == StoryElement.TYPE_TEXT  && storyElement.subType() == "summary") {
                            if (!TextUtils.isEmpty(storyElement.text())) {
                                val summaryText = storyElement.text()
                                val html = AppHelper.fromHtml(summaryText)
                                summaryView?.text = html?.trim()
                                summaryView?.visibility = View.VISIBLE
                            } else {
                                summaryView?.visibility = View.GONE
                            }
                            // This `break` leaves only the inner loop, so a matching element in a
                            // later card is applied too and the last match wins.
                            break
                        }
                    }
                }

            }

        }
    }

    /**
     * Every step is wrapped in one try block: a failing `!!`, a null name or an empty `hideAuthor`
     * list ends author binding early, including the avatar, without crashing the bind.
     */
    private fun bindAuthors(story: Story) {

        try {
            var authorName: String
            val template = story.template
            val author: Author? = story.authors?.firstOrNull()


            // Without authors, only the placeholder is hidden and the avatar is left unset.
            val hasAuthor = story.authors != null && story.authors!!.isNotEmpty()
            if (hasAuthor) {
                Log.d("authorLocation", "${story.authors!!.size}")

                if (story.authors!!.size == 1) {
                    Log.d("authorLocation", "singleAuthorLogic")

                    val singleAuthor = story.authors?.firstOrNull()
                    // Throws on a null name, and the catch below then skips the rest of author
                    // binding.
                    authorName = singleAuthor?.name?.trim()!!

                    val highlightedColor = context.resources.getColor(R.color.colorAccent)
                    val normalColor = context.resources.getColor(R.color.aluminum)

                    Log.d("authorLocation", story.headline)
                    Log.d("authorLocation", authorName)

                    // With a non-empty author location, the name and location are joined into one
                    // spannable, the name in the accent color and the location in aluminum.
                    if (story.storyMetaData != null && !story.storyMetaData?.authorLocation.isNullOrEmpty()) {
                        val authorLocation = story.storyMetaData?.authorLocation
                        val stringBuilder = AppHelper.buildSpacedSpannable(authorName.trim(), authorLocation?.trim(), highlightedColor, normalColor)
                        nameView.text = stringBuilder
                        Log.d("authorLocation", stringBuilder.toString())
                    } else {
                        nameView.text = authorName
                    }
                    if (singleAuthor?.bio != null) {
                        singleAuthor.bio?.trim()!!.let {
                            Log.d("authorLocation", it)
                            bioView.text = it
                        }
                    } else {
                        bioView.visibility = View.GONE
                    }

                    // Passes the story-level `authorId` rather than the author's own id to the
                    // public-author lookup.
                    fetchPublicAuthor(authorName, story.authorId)

                    // Placeholder visibility changes only for these three templates; for any other
                    // template it stays as it was.
                    if (template.equals("live-blog") ||
                            template.equals("photo") ||
                            template.equals("video")) {
                        val hideAuthor = story.storyMetaData?.storyAttributes?.hideAuthor
                        if (hideAuthor != null) {
                            // Only the first `hideAuthor` entry counts: "no" shows the placeholder
                            // and any other value hides it.
                            if (hideAuthor[0] == "no") {
                                placeholderView.visibility = View.VISIBLE
                            } else {
                                placeholderView.visibility = View.GONE
                            }
                        } else {
                            placeholderView.visibility = View.GONE
                        }
                    }


                } else {
                    Log.d("authorLocation", "multiAuthorLogic")

                    // Several authors get a joined name line instead of the avatar and bio, and
                    // their ids go to the public-author lookup.
                    bindAuthorNames(story.authors)

                    avatarView.visibility = View.GONE
                    bioView.visibility = View.GONE
                    if (template.equals("live-blog") ||
                            template.equals("photo") ||
                            template.equals("video")) {
                        val hideAuthor = story.storyMetaData?.storyAttributes?.hideAuthor
                        if (hideAuthor != null) {
                            if (hideAuthor[0] == "no") {
                                placeholderView.visibility = View.VISIBLE
                            } else {
                                placeholderView.visibility = View.GONE
                            }
                        } else {
                            placeholderView.visibility = View.GONE
                        }
                    }


                }

            } else {
                placeholderView.visibility = View.GONE
            }

            // The avatar source is the first author's S3 key, carried in `caption`, or else a CDN
            // URL built from `avatarUrl`, carried in `altText`.
            val parcelableImageItem = ParcelableImageItem()

            val cdnImageName = LocalPreferenceManager.getInstance(context).getPreference("SP_CDN_IMAGE_NAME")
            // Requests a 100×100 avatar from the CDN; the image name comes from the stored
            // "SP_CDN_IMAGE_NAME" preference.
            val imageUrlBuilder = CdnImageUrlBuilder(cdnImageName)
            imageUrlBuilder.setWidth(100)
            imageUrlBuilder.setHeight(100)
            imageUrlBuilder.prepare()
            imageUrlBuilder.setCropEnabled(false)

            if (!TextUtils.isEmpty(author?.avatarS3Key)) {
                parcelableImageItem.caption = author?.avatarS3Key
            } else {
                if (!TextUtils.isEmpty(author?.avatarUrl)) {
                    parcelableImageItem.altText = author?.avatarUrl
                    // Overwrites the raw URL from the previous line with the CDN-built URL.
                    parcelableImageItem.altText = imageUrlBuilder.buildUrl(author?.avatarUrl!!)
                }
            }
            // The URI is set even in the multi-author case, where the avatar view was hidden
            // above.
            if (hasAuthor) avatarView.setImageURI(imageUrlBuilder.buildUrl(avatarView.context, parcelableImageItem))

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    fun bind(story: Story) {
        // The live badge appears only when the story uses the live-blog template and is currently
        // live.
        if (story.isLiveBlogTemplate && story.isStoryLive){
            liveIconContainer?.visibility = View.VISIBLE


            // A closed live blog hides the animated icon and shows the placeholder text followed
            // by the relative last-published time.
            if (story.storyMetaData?.isClosed!!) {
                //if the live blog is closed show the last published time
                liveIconView?.visibility = View.GONE

                //get the closed time formated from AppHelper and set to tv.
                closedTimeView?.text = itemView.resources.getString(R.string.live_placeholder) +" "+ AppHelper().formatRelativeTime(story.lastPublishedAt,itemView.context)
            }
            else{

                // Builds a URI for the raw `ic_live` resource so Fresco can load it and play the
                // animation automatically.
                val uri = ImageRequestBuilder.newBuilderWithResourceId(R.raw.ic_live).build().sourceUri
                val controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).setAutoPlayAnimations(true).build()
                liveIconView?.controller = controller
                liveIconView?.visibility = View.VISIBLE

                closedTimeView?.text = itemView.resources.getString(R.string.live_placeholder)

            }
        }
        else liveIconContainer?.visibility = View.GONE

        //bind the story to the share widget
        shareWidget?.setShareContent(story, story.headline!!,story.storyUrl!!)

        //set the title
        if (!TextUtils.isEmpty(story.headline)) {
            // An empty headline leaves the title view unchanged, so text from a previous bind can
            // remain.
            titleView?.text = story.headline?.trim()
        }

        // Date, summary, authors and hero image are bound in this order after the live badge,
        // share widget and title.
        bindDate(story)

        bindSummary(story)

        bindAuthors(story)

        bindHeroImage(heroImageView, story)

    }

    /**
     * Binds the hero image when an S3 key exists; otherwise it clears the background and hides the
     * photo placeholder.
     */
    private  fun bindHeroImage(heroImg: SimpleDraweeView?, story: Story) {
        if (!TextUtils.isEmpty(story.heroImageS3Key)) {

            // Sets the image height from `resolveDimension` with a 16:9 ratio before the image
            // loads.
            heroImg?.layoutParams?.height = AppHelper
                    .resolveDimension(context, "CALCULATE_HEIGHT",
                            16, 9)
            // Asks for a cropped 720-pixel-wide image from the shared `cdnImage` builder, which is
            // configured before the URL is built.
            cdnImage.setWidth(720)
            cdnImage.setCropEnabled(true)
            cdnImage.prepare()

            val imageItem = ParcelableImageItem()
            imageItem.caption = story.heroImageS3Key
            imageItem.metaData = story.heroImageMeta
            imageItem.altText = cdnImage.buildUrl(story.heroImageS3Key!!)
            AppHelper.loadCollectionImage(cdnImage,imageItem, heroImg!!)
            // Tapping the hero opens the image preview with every image element in the story,
            // starting at index 0, after a delay posted through `ThreadUtils`.
            heroImg.setOnClickListener {
                ThreadUtils.postDelayed(Runnable {
                    val photoList = StoryElementList()
                    photoList.mItems = story.allImageElements
                    photoList.mSelectedItem = 0
                    val intent = Intent(context, ImagePreviewActivity::class.java)
                    intent.putExtra("PHOTOS_LIST", photoList)
                    intent.putExtra("album_story_id", story.id)
                    context.startActivity(intent)
                })
            }

            val captionColor = context.resources.getColor(R.color.aluminum)
            val attrColor = context.resources.getColor(R.color.image_attribution_color)
            // Builds caption and attribution in two colors, joined by the pipe helper; a null
            // result hides the caption view.
            val sequence = AppHelper.buildPipeSpannable(story.heroImageCaption,
                    story.heroImageAttribution, captionColor, attrColor)

            if (sequence != null) {
                heroCaptionView?.visibility = View.VISIBLE
                heroCaptionView?.text = sequence
            } else heroCaptionView?.visibility = View.GONE

            val template = story.template
            // The photo placeholder is shown only for "photo" and "gallery" templates and is never
            // hidden in this branch, so an earlier visible state can remain.
            if (template?.equals("photo")!! ||
                    template?.equals("gallery")!!) {
                photoPlaceholderView?.visibility = View.VISIBLE
            }
        } else {
            //hide the hero image from header when no image
            heroImageView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            // The background is cleared on the field `heroImageView`, not on the `heroImg`
            // parameter, although `bind` passes the same view for both.
            photoPlaceholderView?.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchPublicAuthor(authorNames: String, authorIds: String) {
        Log.d("authorLocation", authorNames)
        Log.d("authorLocation", authorIds)

        authorProfileService.checkPublicAuthor(authorIds)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<PublicAuthor> { publicAuthor ->
                    if (publicAuthor != null) {
                        // Each returned author rewrites the same views, so the last author in the
                        // list decides the final bio visibility and name state.
                        publicAuthor.authors?.forEach { author ->
                            if (author.metadata?.publicAuthor?.toLowerCase()?.contains("bio", true) == true) {
                                // Shows the bio only when the author's `publicAuthor` metadata
                                // contains "bio", ignoring case.
                                bioView.visibility = View.VISIBLE
                            } else bioView.visibility = View.GONE

                            if (author.metadata?.publicAuthor?.contains("yes", true) == true) {
                                // A "yes" in the metadata turns the author's name into a clickable
                                // span that opens that author's article list with a slide-left
                                // transition; otherwise the plain names are restored.
                                nameView.makeClicks(author.name!! to View.OnClickListener {
                                    ArticleFragment.newAuthorFragment(author).also { articleFragment ->
                                        screenHost?.openFragment(articleFragment, articleFragment.getScreenName(), "slide_left")
                                    }
                                })
                            } else nameView.text = authorNames
                        }
                    }
                }, PublicAuthorErrorConsumer)
    }

    /**
     * Joins ids with "," and names with ", ", for example ids 7 and 9 with names A and B give
     * "7,9" and "A, B", then starts the lookup with both.
     */
    private fun bindAuthorNames(authors: MutableList<Author>?) {
        var names = ""
        var ids = ""
        if (authors != null) {
            for (author in authors) {
                ids = if (ids.isEmpty()) ids + author.id
                else "$ids,${author.id}"
                names = if (names.isNotEmpty()) {
                    names + ", " + author.name
                } else author.name!!
            }
        }
        nameView.text = names
        fetchPublicAuthor(names, ids)
    }

    /**
     * This single stateless consumer handles errors from every lookup, printing the stack trace
     * and logging the message.
     */
    private object PublicAuthorErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            "check public author api error is ==== ${throwable.message}".logdExt()

        }

    }
}
