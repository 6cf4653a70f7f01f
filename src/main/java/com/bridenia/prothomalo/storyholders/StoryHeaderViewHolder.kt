/*
 * Fills the header of a story screen from a Story: title, sub-headline, date, summary, authors,
 * sponsor, subject topic and hero image, with bind setting the first two itself and calling one
 * helper for each of the rest in a fixed order. Sponsor details come from an entities endpoint
 * fetched with OkHttp off the main thread. That reply sets imageUrl, which updateSponsorImage
 * polls on the main looper every 100 ms until it leaves "-1". Author views are set first from
 * story metadata, then again when the public-author check from AuthorProfileService emits on the
 * main thread. Clicks hand work to ScreenHost.openFragment or start activities through the item
 * view's context.
 */
package com.bridenia.prothomalo.storyholders

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.ui.makeClicks
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.StoryElementList
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.PublicAuthor
import com.bridenia.oxygen.models.config.SubjectTopic
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.services.AuthorProfileService
import com.bridenia.oxygen.services.SponsorProfileService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.ImagePreviewActivity
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.collection.ArticleFragment
import com.bridenia.prothomalo.collection.TagListFragment
import com.bridenia.prothomalo.nativead.AuthorViewHolder
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import com.bridenia.prothomalo.utils.widgets.SocialShareStoryWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Holds the views of one header item. When callback is null, author and subject-topic clicks open
 * nothing, because every openFragment call goes through a safe call.
 */
class StoryHeaderViewHolder(
    itemView: View,
    val callback: ScreenHost?
) : AuthorViewHolder(itemView) {

    /**
     * The item view's context, used to read strings and colours and to start activities.
     */
    val context: Context = itemView.context
    /**
     * Fetched once per holder and used by every public-author check.
     */
    private val authorProfileService = AuthorProfileService.getInstance()

    init {
        SponsorProfileService.instance
    }

    /**
     * Header views are nullable because findViewById returns null when the layout lacks an id.
     * Most uses go through safe calls, so that part of the header is then skipped.
     */
    private val titleView: TextView? = itemView.findViewById(R.id.text_story_title_tv)
    private val dateView: TextView? = itemView.findViewById(R.id.text_story_date_tv)
    private val heroImageView: SimpleDraweeView? = itemView.findViewById(R.id.text_story_hero_image_view)
    private val heroCaptionView: TextView? = itemView.findViewById(R.id.text_story_hero_tv_image_caption)
    private val subHeadlineView: TextView? = itemView.findViewById(R.id.text_story_info_sub_headline_tv)
    private val subjectTopicView: TextView? = itemView.findViewById(R.id.text_story_info_view_tv_subject_topic)
    private val summaryView: TextView? = itemView.findViewById(R.id.text_story_tv_summary)
    /**
     * Toggled by clicks on the date. It is not reset in bind, so a recycled holder keeps the value
     * from the story it showed before.
     */
    private var publishedDateShown: Boolean = false
    private val sponsorNameView: TextView? = itemView.findViewById(R.id.sponsor_name)
    private val sponsorContainer: LinearLayout? = itemView.findViewById(R.id.sponsor_container)
    private val sponsorImageView: SimpleDraweeView? = itemView.findViewById(R.id.sponsor_image)
    private val socialShareWidget : SocialShareStoryWidget? = itemView.findViewById(R.id.text_story_header_social_share_widget)
    /**
     * One client per holder, shared by the sponsor fetch in bindSponsor and by each openSponsorUrl
     * click.
     */
    private val httpClient = OkHttpClient()


    /***** Start of Sponsor block *************/

    var imageUrl : String = "-1"

    // "-1" means the sponsor photo url has not been loaded yet, so check again shortly
    private fun updateSponsorImage(story: Story)
    {
        Log.d("CheckResult", imageUrl)
        if (imageUrl == "-1")
        {
            // Re-posts this method to the main looper. The loop ends only once the sponsor request
            // sets imageUrl, to "" on failure or missing photo, or to a URL.
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.postDelayed({
                updateSponsorImage(story)
            }, 100)
        }
        else if (imageUrl.isNotEmpty())
        {
                // Any non-empty value is treated as a loadable URL and handed to the Fresco view.
                sponsorImageView?.visibility = View.VISIBLE
                sponsorImageView?.setImageURI(imageUrl)
        }
        else
        {
            sponsorImageView?.visibility = View.GONE
        }
    }

    /**
     * Builds base_url + "api/v1/entities/" + slug, where the slug is the first sponsor name in
     * lower case. For example, "Acme Foods" gives base_url + "api/v1/entities/acme-foods". A null
     * name becomes the slug "null" through toString().
     */
    private fun entityUrl(story: Story): String{
        val sponsoredBy = story.storyMetaData?.storyAttributes?.sponsoredBy
        // Only the first sponsoredBy entry is used here, in bindSponsor and in bind, so all three
        // resolve to the same sponsor; an empty list counts as no sponsor.
        val sponsor = sponsoredBy?.firstOrNull()?.name
        val alterSlug = sponsor.toString().toLowerCase()
        // Each single whitespace character becomes one hyphen, so "Acme  Foods" with two spaces
        // gives "acme--foods".
        return context.getString(R.string.base_url)+"api/v1/entities/"+alterSlug.replace("\\s".toRegex(), "-")
    }

    /**
     * On every click, requests the same entity endpoint again and opens entity.url in an
     * ACTION_VIEW intent. A network failure only prints the stack trace and nothing opens.
     */
    private fun openSponsorUrl(story: Story){
        val request = okhttp3.Request.Builder()
            .url(entityUrl(story))
            .build()

        val call = httpClient.newCall(request)
        // OkHttp runs both callbacks on its own background thread, not the main thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
            override fun onResponse(call: Call, response: Response) {

                // A response body can be read only once, so the text is kept in one variable for
                // both parsing and logging.
                val responseBody = response.body()!!.string()



                val json = try { JSONObject(responseBody) } catch (e: JSONException) { JSONObject() }
                Log.d("sponsor-response", responseBody)
                // A reply that is not JSON, or lacks "entity" or "url", opens nothing.
                if(json.optJSONObject("entity")?.optString("url") != null && !json.optJSONObject("entity")?.optString("url").equals("")){
                    // The strict getters cannot throw here, because the check above proved that
                    // entity and url exist.
                    val sponsorUrl = json.getJSONObject("entity").getString("url")

                    Log.d("sponsor-response", sponsorUrl)
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(sponsorUrl))
                    // ACTION_VIEW with the parsed URI lets the system choose an app for the link's
                    // scheme.
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * With a sponsor name, shows that name in place of the author block and resets imageUrl. It
     * then fetches the entity to replace the name with the entity's title and to pick a photo URL.
     * Without a sponsor, hides the sponsor container. In both cases the click listeners are set at
     * the end.
     */
    private fun bindSponsor(story: Story) {
        val sponsoredBy = story.storyMetaData?.storyAttributes?.sponsoredBy
        val sponsor = sponsoredBy?.firstOrNull()?.name
        if(sponsor != null)
        {
            sponsorNameView?.visibility = View.VISIBLE
            // bind calls bindAuthors just before this method, so a sponsored story always ends
            // with the author block hidden, whatever bindAuthors decided.
            authorContainer?.visibility = View.GONE
            sponsorNameView?.setText(sponsor)
            // A recycled header polls again for this story's sponsor photo.
            imageUrl = "-1"

            val request = okhttp3.Request.Builder()
                .url(entityUrl(story))
                .build()

            val call = httpClient.newCall(request)
            // The Firebase Performance wrapper enqueues the same call with network tracing. Its
            // callbacks also arrive on a background thread.
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    // Setting "" stops the polling in updateSponsorImage and hides the sponsor
                    // image.
                    imageUrl = ""
                }
                override fun onResponse(call: Call, response: Response) {

                    val responseBody = response.body()!!.string()
                    val json = try { JSONObject(responseBody) } catch (e: JSONException) { JSONObject() }
                    // Falls back to the sponsor name in two cases: optString's default covers an
                    // entity without a title, and the elvis covers a reply without an entity.
                    sponsorNameView?.setText(json.optJSONObject("entity")?.optString("title", sponsor) ?: sponsor)

                    val photos = json.optJSONObject("entity")?.optJSONArray("photo")
                    // Only the first photo is used, and its URL is handed to updateSponsorImage
                    // through imageUrl. With no photo, or no entity, imageUrl is "" and the image
                    // is hidden.
                    if (photos != null && photos.length() > 0 && photos.get(0) != null ) {

                        val firstPhoto = photos.get(0);
                        // Parsing the element's text works whether the first entry is a JSONObject
                        // or a string holding one. getString requires a "url" key in that photo.
                        val photoJson = JSONObject(firstPhoto.toString())
                        imageUrl = photoJson.getString("url")
                    } else {
                        imageUrl = ""
                    }
                }
            })
        }
        else {
            sponsorNameView?.setText("test")
            // With no sponsor, the whole sponsor block is hidden, so the text set just before is
            // never seen.
            sponsorContainer?.visibility = View.GONE
        }

        // These listeners are attached even when there is no sponsor. Each click runs a fresh
        // request through openSponsorUrl.
        sponsorNameView?.setOnClickListener {
            openSponsorUrl(story)
        }
        sponsorImageView?.setOnClickListener {
            openSponsorUrl(story)
        }
    }

    /***** End of Sponsor block *************/
    private fun bindSummary(story: Story) {

        // A summary in the metadata wins. Otherwise the first text element of subtype "summary" in
        // any card decides, and the method returns there. If cards exist but none has such an
        // element, summaryView keeps its earlier text and visibility.
        val summary = story.storyMetaData?.summary

        if (!summary.isNullOrEmpty()) {
            val spanStoryText = AppHelper.fromHtml(summary)
            summaryView?.text = spanStoryText?.trim()
            summaryView?.visibility = View.VISIBLE
        } else {
            val cards = story.cards
            // size >= 1 is the same test as a non-empty list.
            if (cards != null && cards.size >= 1) {
                for (card in cards) {

                    val storyElements = card.storyElements
                    for (element in storyElements) {
                        if (element.type == StoryElement.TYPE_TEXT) {
                            if (element.subType() == "summary") {
                                if (!TextUtils.isEmpty(element.text())) {
                                    val spanStoryText = AppHelper.fromHtml(element.text())
                                    summaryView?.text = spanStoryText?.trim()
                                    summaryView?.visibility = View.VISIBLE
                                } else {
                                    summaryView?.visibility = View.GONE
                                }
                                // Returns at the first summary element even when its text is
                                // empty, so later cards are never searched.
                                return
                            }
                        }
                    }
                }
            } else {
                summaryView?.visibility = View.GONE
            }
        }
    }

    /**
     * A timestamp of 0 counts as missing and hides the date. The label is a string-resource prefix
     * followed by AppHelper's relative time.
     */
    private fun bindDate(story: Story) {
        if (story.lastPublishedAt != 0L) {
            dateView?.text = context.getString(R.string.updated_date_constant) + AppHelper().formatRelativeTime(story.lastPublishedAt, context)
            dateView?.visibility = View.VISIBLE
        } else {
            dateView?.visibility = View.GONE
        }
        // The first click sets the flag and shows the updated date again, so nothing visibly
        // changes. The second click clears the flag and shows the first-published date, and the
        // third click shows the updated date once more.
        dateView?.setOnClickListener {
            if (!publishedDateShown) {
                publishedDateShown = true
                if (story.lastPublishedAt != 0L) {
                    dateView?.text = context.getString(R.string.updated_date_constant) + AppHelper().formatRelativeTime(story.lastPublishedAt, context)
                    dateView?.visibility = View.VISIBLE
                } else {
                    dateView?.visibility = View.GONE
                }
            } else {
                publishedDateShown = false
                if (story.firstPublishedAt != 0L) {
                    dateView?.text = context.getString(R.string.published_date_constant) + AppHelper().formatRelativeTime(story.firstPublishedAt, context)
                    dateView?.visibility = View.VISIBLE
                } else {
                    dateView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only the first subject topic counts, and only if its type is "story-tag". It is shown only
     * when a linked entity has the same id, and that entity's slug goes to the click listener.
     * Each early return leaves subjectTopicView as it was.
     */
    private fun bindSubjectTopic(story: Story) {
        val storyAttributes = story.storyMetaData?.storyAttributes ?: return
        val subjectTopics = storyAttributes.subjectTopic ?: return
        if (subjectTopics.isEmpty()) return
        if (subjectTopics[0].type != "story-tag") return
        val name = subjectTopics[0].name

        if (story.hasLinkedEntities()) {
            val entities = story.linkedEntities ?: return

            for (item in entities) {
                // The first entity with a matching id ends the method. With no match, the view is
                // left unchanged.
                if (item.id?.equals(subjectTopics[0].id)!!) {
                    val slug: String? = item.slug
                    if (!name.isNullOrEmpty()) {
                        subjectTopicView?.visibility = View.VISIBLE
                        subjectTopicView?.text = AppHelper.fromHtml(name)
                        subjectTopicView?.setOnClickListener(SubjectTopicClickListener(slug, this, subjectTopics, name))
                    } else {
                        subjectTopicView?.visibility = View.GONE
                    }
                    return
                }
            }
        } else {
            subjectTopicView?.visibility = View.GONE
        }
    }

    /**
     * Prefix matches, so a template such as "video-story" passes. A null template gives false, and
     * bindHideAuthor is then not applied.
     */
    private fun isTemplateAllowed(story: Story) : Boolean
    {
        val template = story.template ?: return false
        return template.startsWith("live-blog") ||
                template.startsWith("photo") ||
                template.startsWith("video") ||
                template.startsWith("text");
    }

    /**
     * The author block stays visible when hideAuthor is absent, empty or its first entry is "no". Any
     * other first value, or missing attributes, hides it.
     */
    private fun bindHideAuthor(story: Story): Unit {
        val storyAttributes = story.storyMetaData?.storyAttributes
        if (storyAttributes != null) {
            val hideAuthorList = storyAttributes.hideAuthor
            if (hideAuthorList != null && hideAuthorList.firstOrNull() == "no") {
                authorContainer.visibility = View.VISIBLE
                return
            } else if (hideAuthorList.isNullOrEmpty()) {
                authorContainer.visibility = View.VISIBLE
                return
            }
        }
        authorContainer.visibility = View.GONE
    }

    /**
     * Joins ids with "," and names with ", " in list order. For example, authors 12 "A" and 34 "B"
     * give ids "12,34" and names "A, B". A non-empty location is added through
     * buildSpacedSpannable. Null or empty authors leave both strings "".
     */
    private fun bindAuthorNames(authors: List<Author>?, location: String) {
        var authorNames = ""
        var authorIds = ""
        authors?.forEach { author ->
            if (authorIds.isEmpty()) {
                authorIds = author.id.toString()
            } else {
                authorIds = authorIds.plus(",").plus(author.id)
            }

            if (authorNames.isNotEmpty()) {
                authorNames = authorNames.plus(", ").plus(author.name)
            } else {
                authorNames = author.name!!
            }
        }
        if (!location.isEmpty()) {
            val colorAccent: Int = context.getResources().getColor(R.color.colorAccent)
            val grey: Int = context.getResources().getColor(R.color.aluminum)
            val nameAndLocation: SpannableString? = AppHelper.buildSpacedSpannable(authorNames.trim(), location.trim(), colorAccent, grey)
            nameView.setText(nameAndLocation)
        } else {
            nameView.setText(authorNames)
        }
        // The public-author check is keyed by the joined id string. The names are only logged
        // there.
        fetchPublicAuthor(authorNames, authorIds)
    }

    /**
     * Reached only from bindAuthors with a non-empty author list, so the size read cannot fail on
     * null authors. One author gets name, location and bio. Several get joined names, with avatar
     * and bio hidden.
     */
    private fun bindAuthorBlock(story: Story, author: Author?) {
        Log.d("authorLocation", "" + story.authors?.size)
        val authorSize: Int = story.authors!!.size
        if (authorSize == 1) {
            Log.d("authorLocation", "singleAuthorLogic")
            var firstAuthor = story.authors?.firstOrNull()
            // The single author must have a non-null name.
            val authorNameText: String = firstAuthor!!.name!!.trim().toString()
            val colorAccent: Int = context.getResources().getColor(R.color.colorAccent)
            val grey: Int = context.getResources().getColor(R.color.aluminum)
            Log.d("authorLocation", authorNameText)
            val authorLocation = story.storyMetaData?.authorLocation
            if (story.storyMetaData != null && !authorLocation.isNullOrEmpty()) {
                val nameAndLocation: SpannableString? = AppHelper.buildSpacedSpannable(authorNameText, authorLocation.trim().toString(), colorAccent, grey)
                nameView.text = nameAndLocation
                nameView.visibility = View.VISIBLE
            } else {
                nameView.text = authorNameText
            }
            val bio = firstAuthor.bio

            // Only a null bio hides the view. A blank bio sets empty text and leaves visibility as
            // it was.
            if (bio != null) {
                val authorBio: String = bio.trim().toString()
                Log.d("authorLocation", authorBio)

                bioView.text = authorBio
            } else {
                bioView.visibility = View.GONE
            }
            // For one author, the check is keyed by story.authorId rather than the author's own
            // id.
            fetchPublicAuthor(authorNameText, story.authorId)
            // bindHideAuthor runs after the other author views are set, so it can still hide the
            // whole container.
            if(isTemplateAllowed(story)) bindHideAuthor(story)
        } else {
            Log.d("authorLocation", "multiAuthorLogic")
            var location = ""
            val storyLocation = story.storyMetaData?.authorLocation
            if (!storyLocation.isNullOrEmpty()) location = storyLocation.toString()
            bindAuthorNames(story.authors, location)
            // bindAvatar runs after this and never sets the avatar visible, so it stays hidden
            // when there are several authors.
            avatarView.visibility = View.GONE
            bioView.visibility = View.GONE
            if(isTemplateAllowed(story)) bindHideAuthor(story)
        }
    }

    /**
     * Configures a 100 by 100 cropped CDN builder from the stored "SP_CDN_IMAGE_NAME" preference.
     * It puts the S3 key in caption, or else the CDN URL built from avatarUrl in altText, and then
     * resolves the item with buildUrl(context, item).
     */
    private fun bindAvatar(author: Author?) {
        val avatarImage: ParcelableImageItem = ParcelableImageItem()
        val preferenceManager = LocalPreferenceManager
            .getInstance(context)

        val cdnImageUrlBuilder = CdnImageUrlBuilder(preferenceManager.getPreference("SP_CDN_IMAGE_NAME"))
        cdnImageUrlBuilder.setWidth(100)
        cdnImageUrlBuilder.setHeight(100)
        cdnImageUrlBuilder.prepare()
        cdnImageUrlBuilder.setCropEnabled(true)

        if (!TextUtils.isEmpty(author?.avatarS3Key)) {
            avatarImage.caption = author?.avatarS3Key
        } else if (!TextUtils.isEmpty(author?.avatarUrl)) {
            avatarImage.altText = author?.avatarUrl
            // altText ends up holding the CDN URL built from avatarUrl, since this line overwrites
            // the value set just before.
            avatarImage.altText = cdnImageUrlBuilder.buildUrl(author?.avatarUrl!!)
        } else {
            // This only hides the view. setImageURI below still runs with an empty item.
            avatarView.visibility = View.GONE
        }

        avatarView.setImageURI(cdnImageUrlBuilder.buildUrl(avatarView.context, avatarImage))
    }

    /**
     * bindAvatar runs even without authors; a null author hides the avatar.
     */
    private fun bindAuthors(story: Story) {
        val author = story.authors?.firstOrNull()
        if (story.authors?.isNotEmpty() == true) {
            bindAuthorBlock(story, author)
        } else {
            authorContainer?.visibility = View.GONE
        }
        bindAvatar(author)
    }

    private fun bindHeroImage(view: SimpleDraweeView?, story: Story) {
        // Without an S3 key, only the background is cleared, so the image and caption keep
        // whatever a recycled holder showed before.
        if (TextUtils.isEmpty(story.heroImageS3Key)) {
            heroImageView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        } else {
            view?.layoutParams?.height = AppHelper.resolveDimension(context, "CALCULATE_HEIGHT", 16, 9)

            // cdnImage comes from the parent holder and is reconfigured on each bind, to width 720
            // with no crop.
            cdnImage.setWidth(720)
            cdnImage.setCropEnabled(false)
            cdnImage.prepare()

            val image: ParcelableImageItem = ParcelableImageItem()
            image.caption = story.heroImageS3Key
            image.metaData = story.heroImageMeta
            image.altText = cdnImage.buildUrl(story.heroImageS3Key!!)

            AppHelper.loadCollectionImage(cdnImage, image, view!!)

            // A tap opens the preview with every image element of the story, selecting the first
            // one and passing the story id.
            view.setOnClickListener {
                ThreadUtils.post(Runnable {
                    val items: StoryElementList = StoryElementList()
                    items.mItems = story.allImageElements
                    items.mSelectedItem = 0
                    val intent = Intent(context, ImagePreviewActivity::class.java)
                    intent.putExtra("PHOTOS_LIST", items)
                    intent.putExtra("album_story_id", story.id)
                    context.startActivity(intent)
                })
            }

            val grey: Int = context.getResources().getColor(R.color.aluminum)
            val color: Int = context.getResources().getColor(R.color.image_attribution_color)

            val caption: SpannableString? = AppHelper.buildPipeSpannable(story.heroImageCaption, story.heroImageAttribution, grey, color)
            // buildPipeSpannable combines caption and attribution, and a null result hides the
            // caption view.
            if (caption != null) {
                heroCaptionView?.visibility = View.VISIBLE
                heroCaptionView?.text = caption
            } else {
                heroCaptionView?.visibility = View.GONE
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchPublicAuthor(authorNames: String, authorIds: String) {
        Log.d("authorLocation", authorNames)
        Log.d("authorLocation", authorIds)

        // Work runs on the io scheduler and results land on the main thread. A null from
        // checkPublicAuthor skips the subscription through the safe calls.
        authorProfileService.checkPublicAuthor(authorIds)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(AuthorPublicCallback(this), PublicAuthorErrorLogger)
    }

    /**
     * For each author in the reply, a metadata.publicAuthor value containing "bio" (ignoring case)
     * shows the bio, and one containing "yes" makes the name clickable; otherwise the avatar is
     * hidden. For example, "Yes,bio" does both. With several authors, the last one decides the
     * bio's visibility.
     */
    private class AuthorPublicCallback(private val holder: StoryHeaderViewHolder) : Consumer<PublicAuthor> {

        @Throws(Exception::class)
        override fun accept(publicAuthor: PublicAuthor?) {
            publicAuthor?.let {
                it.authors?.forEach { author ->
                    if (author.metadata != null && author.metadata?.publicAuthor != null) {
                        if (author.metadata?.publicAuthor?.contains("bio", true)!!) {
                            Log.d("authorLocation true", author.metadata?.publicAuthor)
                            holder.bioView.visibility = View.VISIBLE
                        } else {
                            Log.d("authorLocation false", author.metadata?.publicAuthor)
                            holder.bioView.visibility = View.GONE
                        }
                    } else {
                        Log.d("authorLocation false", author.metadata?.publicAuthor)
                        holder.bioView.visibility = View.GONE
                    }
                    if (author.metadata != null && author.metadata?.publicAuthor != null) {
                        if (author.metadata?.publicAuthor?.contains("yes", true)!!) {
                            holder.nameView.makeClicks(Pair(author.name!!,
                                    AuthorClickListener(author, this)))
                        } else {
                            holder.avatarView.visibility = View.GONE
                        }
                    } else {
                        holder.avatarView.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Opens the author's ArticleFragment through the holder's host with the "slide_left"
         * animation. Nothing opens when the host is null.
         */
        private class AuthorClickListener(private val author: Author, private val publicCallback: AuthorPublicCallback) : View.OnClickListener {

            override fun onClick(view: View) {
                val authorFragment = ArticleFragment.newAuthorFragment(author)
                publicCallback.holder.callback?.openFragment(
                        authorFragment,
                        authorFragment.getScreenName(),
                        "slide_left"
                )
            }
        }
    }

    /**
     * Only prints and logs the error; the author views keep their state from bindAuthors.
     */
    private object PublicAuthorErrorLogger: Consumer<Throwable> {
        @Throws(Exception::class)
        public override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            logdExt("check public author api error is ==== " + throwable.message)
        }
    }

    /**
     * Opens a TagListFragment for the topic's name and slug. The screen name is the fragment's own
     * name plus " : " and the topic name.
     */
    private class SubjectTopicClickListener(private val slug: String?, private val holder: StoryHeaderViewHolder, subjectTopics: ArrayList<SubjectTopic>?, private val name: String?) : View.OnClickListener {

        override fun onClick(view: View) {
            ThreadUtils.post(Runnable {
                val tagListFragment = TagListFragment.newInstance(name, slug, "")
                holder.callback?.openFragment(tagListFragment, tagListFragment.getScreenName() + " : " + name, "slide_left")
            })
        }
    }

    /**
     * Order matters here: bindSponsor must run after bindAuthors so that a sponsor hides the
     * author block. An empty headline leaves the previous title text in place.
     */
    @SuppressLint("SetTextI18n")
    fun bind(story: Story) {
        if (socialShareWidget != null) {
            // The share widget takes a missing headline or storyUrl as empty text.
            socialShareWidget.setShareContent(story, story.headline.orEmpty(), story.storyUrl.orEmpty())
        }

        if (!TextUtils.isEmpty(story.headline)) {
            val titleText = story.headline!!.trim()
            titleView?.setText(AppHelper.fromHtml(titleText))
        }

        if (!TextUtils.isEmpty(story.subHeadLine)) {
            subHeadlineView?.visibility = View.VISIBLE
            subHeadlineView?.text = AppHelper.fromHtml(story.subHeadLine!!)
        } else {
            subHeadlineView?.visibility = View.GONE
        }

        bindDate(story)
        bindSummary(story)
        bindAuthors(story)
        bindSponsor(story)
        bindSubjectTopic(story)
        bindHeroImage(heroImageView, story)

        // Uses the same first-sponsor lookup as bindSponsor, so polling starts exactly when a
        // sponsor request was sent and imageUrl was reset to "-1".
        val sponsoredBy = story.storyMetaData?.storyAttributes?.sponsoredBy
        val sponsor = sponsoredBy?.firstOrNull()?.name
        if(sponsor != null)
        {
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.postDelayed({
                updateSponsorImage(story)
            }, 100)
        }
    }

}
