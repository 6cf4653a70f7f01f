/*
 * Turns one Story into RecyclerView rows: a StoryPresenter flattens the story's cards into
 * elements, and the constructor adds a header row at position 0 and a fixed tail of footer,
 * optional listener, ad and related-stories rows. The story's template string decides which header
 * binder is inserted and whether the first YouTube element is pulled out for the video header.
 * When polls are enabled, it also decides which card indices the presenter is built with.
 * getItemViewType overrides the presenter's type for the header and tail positions by counting
 * back from the element count, so it must agree with the rows the constructor appended.
 * onCreateViewHolder maps each view type to a holder factory, onBindViewHolder dispatches on the
 * holder's class, and each bound position is reported to the analytics service.
 */
package com.bridenia.prothomalo.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.Space
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.analytics.BrideniaAnalyticsService
import com.bridenia.oxygen.models.story.Card
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.models.storypresenter.ElementViewType
import com.bridenia.oxygen.models.storypresenter.StoryPresenter
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.isNetworkAvailable
import com.bridenia.prothomalo.ui.nativead.ElementHolder
import com.bridenia.prothomalo.nativead.ElementType
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.storyholders.*
import com.bridenia.prothomalo.ui.holders.story.PhotoStoryHeaderViewHolder
import java.util.Arrays

/**
 * The story, listener and adsEnabled flag are passed on to the holders that need them; the
 * presenter is built once in init and nothing here rebuilds it afterwards.
 */
class StoryAdapter(context: Context, private var story: Story?, private var listener: ScreenHost?,
                   private var adsEnabled: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once from the story at construction. Every template test below is a substring check on
     * this value, except in buildCardIndices, which compares whole names.
     */
    private val template: String? = story?.template
    /**
     * Set from removeFirstYoutubeElement before the presenter is built, stays null for non-video
     * templates, and is only passed to VideoStoryViewHolder in onBindViewHolder.
     */
    private var youtubeElement: String? = null
    /**
     * Stays null unless polls are enabled; either way it is passed to the presenter factory.
     */
    private var cardIndices: IntArray? = null
    private var presenter: StoryPresenter? = null
    /**
     * True only when the listener row was appended in init; getItemViewType uses it to know
     * whether the tail has four rows or three.
     */
    private var hasListenerRow = false

    init {
        // This runs before the presenter is created, so whatever it changes in the story is
        // already in place when the presenter reads it.
        if (template?.contains("video") == true) {
            youtubeElement = story?.removeFirstYoutubeElement()

        }
        if (AppSettings.isPollEnabled) {
            // A null template reaches buildCardIndices as the text "null", which matches none of
            // its template names, so it takes the general branch there.
            cardIndices = buildCardIndices(template.toString())
        }
        presenter = if (!TextUtils.isEmpty(template)) {
            // Live-blog stories get the fixed live-blog template presenter; every other story,
            // including one with an empty template, gets the default presenter.
            if (story?.isLiveBlogTemplate!!) {
                StoryPresenter.createTemplateStoryPresenter(story, StoryPresenter.STORY_TEMPLATE_DEFAULT_LIVE_BLOG, cardIndices)
            } else {
                StoryPresenter.createDefaultStoryPresenter(story, cardIndices)
            }
        } else
            StoryPresenter.createDefaultStoryPresenter(story, cardIndices)
        // Position 0 gets a header binder chosen by template substring: text wins over photo,
        // gallery and live-blog, which win over video. Anything else, including a null template,
        // gets the photo header.
        if (template?.contains("text") == true) {
            presenter?.insertElementBinder(0, StoryHeaderViewHolder::class.java)
        } else if (template?.contains("photo") == true || template?.contains("gallery") == true || template?.contains("live-blog") == true) {
            presenter?.insertElementBinder(0, PhotoStoryHeaderViewHolder::class.java)
        } else if (template?.contains("video") == true) {
            presenter?.insertElementBinder(0, VideoStoryViewHolder::class.java)
        } else {
            presenter?.insertElementBinder(0, PhotoStoryHeaderViewHolder::class.java)
        }
        // Each tail binder is inserted at the current element count, so it is appended. The tail
        // order is footer, optional listener row, single ad, related stories, and getItemViewType
        // counts back from the end in that same order.
        presenter?.insertElementBinder(presenter?.elementCount!!, StoryFooterViewHolder::class.java)
        // Network availability is read once, here; getItemViewType counts the tail rows by whether
        // this row was added, and checks the network again only for the row itself.
        if (AppSettings.isListenerEnabled && context.isNetworkAvailable()) {
            presenter?.insertElementBinder(presenter?.elementCount!!, MeTypeHolder::class.java)
            hasListenerRow = true
        }
        presenter?.insertElementBinder(presenter?.elementCount!!, SingleAdViewHolder::class.java)
        presenter?.insertElementBinder(presenter?.elementCount!!, RelatedStoriesViewHolder::class.java)
    }

    /**
     * Resolved against the parent's context on every onCreateViewHolder call and handed to the
     * holders that take a color.
     */
    private fun getAttributeNameColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.attribute_name_color)
    }

    /**
     * Returns card indices for the presenter: one card gives [0] and two give [0, 1]. With more
     * cards, live-blog, photo and video take every third index from 0 up to and including cardSize
     * and then replace the first with 1, so 7 cards give [1, 3, 6]. Values can equal cardSize, one
     * past the last card.
     */
    private fun buildCardIndices(templateName: String): IntArray? {
        val cardIndices: MutableList<Int> = ArrayList()
        val cardSize = story?.cards!!.size
        if (cardSize == 1) {
            Log.d("cardSize", templateName)
            Log.d("cardSize", story?.headline)
            Log.d("cardSize", "cardSize  $cardSize")
            cardIndices.add(0)
            Log.d("cardSize", "List " + Arrays.toString(cardIndices.toIntArray()))
        } else if (cardSize == 2) {
            Log.d("cardSize", templateName)
            Log.d("cardSize", story?.headline)
            Log.d("cardSize", "cardSize  $cardSize")
            cardIndices.add(0)
            cardIndices.add(cardSize - 1)
            Log.d("cardSize", "List " + Arrays.toString(cardIndices.toIntArray()))
        } else {
            Log.d("cardSize", templateName)
            Log.d("cardSize", story?.headline)
            Log.d("cardSize", "cardSize  $cardSize")
            if (templateName == "live-blog" || templateName == "photo" || templateName == "video") {
                var i = 0
                while (i <= cardSize) {
                    cardIndices.add(i)
                    i += 3
                }
                // The loop always adds 0 first, so this overwrite turns [0, 3, ...] into [1, 3,
                // ...].
                cardIndices[0] = 1
                Log.d("cardSize", "AdlistSize1 " + cardIndices.size)
                Log.d("cardSize", "List1 " + Arrays.toString(cardIndices.toIntArray()))
            } else {
                // Other templates keep the first indices and then alternate. If the first element
                // of the first card has a summary subtype, counting starts at 1 and keeps odd
                // values, so 6 cards give [1, 2, 3, 5]. Otherwise counting starts at 0 and keeps
                // even values, giving [0, 1, 2, 4, 6].
                if (story?.cards!![0].storyElements[0].subType().contains("summary")) {
                    for (i in 1..cardSize) {
                        if (i <= 2 || i % 2 != 0) cardIndices.add(i)
                    }
                } else {
                    for (i in 0..cardSize) {
                        if (i <= 2 || i % 2 == 0) cardIndices.add(i)
                    }
                }
                Log.d("cardSize", "AdlistSize2 " + cardIndices.size)
                Log.d("cardSize", "List2 " + Arrays.toString(cardIndices.toIntArray()))
            }
        }
        return cardIndices.toIntArray()
    }

    /**
     * Reports the element at this position to the analytics service together with the card it
     * belongs to. Position 0 is skipped, as are elements with an empty id and those whose id has
     * no card in storyElementToCardMap.
     */
    private fun notifyElementVisible(position: Int) {
        val element = presenter?.flattenedStoryElementList()?.get(position)
        if (element != null && position > 0 && !TextUtils.isEmpty(element.id())) {
            val card: Card? = presenter?.storyElementToCardMap?.get(element.id())
            card?.let {
                BrideniaAnalyticsService.getInstance()
                        ?.notifyStoryElementVisible(story!!, it, element)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash code of the element's id string widened to Long, so two ids with
        // equal hash codes give equal item ids; a null element or id ends in a
        // NullPointerException from !!.
        return presenter?.getElement(position)?.id()?.hashCode()!!.toLong()
    }

    /**
     * Example with the listener row and 20 elements: 0 is the header, 16 the footer tag, 17 the
     * listener row, 18 the bottom ad and 19 related stories. Without that row, 17 is the tag, 18
     * the ad and 19 related. Every other position takes the presenter's own type.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasListenerRow) {
            if (position == 0) return ElementViewType.STORY_HEADER
            else if (position == presenter!!.elementCount - 4) return ElementViewType.STORY_TAG
            else if (position == presenter!!.elementCount - 3) {
                // The network is checked again here; if it has since gone, the row falls back to
                // the presenter's type for that position.
                return if (MainApplication.getInstance().isNetworkAvailable()) ElementViewType.ME_TYPE else presenter!!.getElementViewType(position)
            } else if (position == presenter!!.elementCount - 2) return ElementViewType.BOTTOM_ADS
            else if (position == presenter!!.elementCount - 1) return ElementViewType.RELATED
        } else {
            if (position == 0) return ElementViewType.STORY_HEADER
            else if (position == presenter!!.elementCount - 3) return ElementViewType.STORY_TAG
            else if (position == presenter!!.elementCount - 2) return ElementViewType.BOTTOM_ADS
            else if (position == presenter!!.elementCount - 1) return ElementViewType.RELATED
        }
        return presenter!!.getElementViewType(position)
    }

    override fun getItemCount(): Int {
        return presenter!!.elementCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Looked up once per call and shared by the factories below that take a color.
        val attributeNameColor = getAttributeNameColor(parent.context)
        if (viewType == ElementViewType.TEXT) {
            return ElementType.TEXT.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.TITLE) {
            return ElementType.TITLE.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.IMAGE) {
            return ElementType.IMAGE.createViewHolder(parent, attributeNameColor, story, null)
        }
        // GIF reuses the image factory, and AUDIO and VIDEO below reuse MEDIA, so those types
        // share holder classes.
        if (viewType == ElementViewType.GIF) {
            return ElementType.IMAGE.createViewHolder(parent, attributeNameColor, story, null)
        }
        if (viewType == ElementViewType.BIG_FACT) {
            return ElementType.BIG_FACT.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.QUOTE) {
            return ElementType.QUOTE.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.BLOCK_QUOTE) {
            return ElementType.BLOCK_QUOTE.createViewHolder(parent)
        }
        if (viewType == ElementViewType.MEDIA) {
            return ElementType.MEDIA.createViewHolder(parent)
        }
        if (viewType == ElementViewType.AUDIO) {
            return ElementType.MEDIA.createViewHolder(parent)
        }
        if (viewType == ElementViewType.VIDEO) {
            return ElementType.MEDIA.createViewHolder(parent)
        }
        if (viewType == ElementViewType.POLLTYPE) {
            return ElementType.POLLTYPE.createViewHolder(parent)
        }
        if (viewType == ElementViewType.QUESTION_ANSWER) {
            return ElementType.QUESTION_ANSWER.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.BLURB) {
            return ElementType.BLURB.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.JS_EMBED) {
            return ElementType.JS_EMBED.createViewHolder(parent)
        }
        if (viewType == ElementViewType.SLIDESHOW) {
            return ElementType.SLIDESHOW.createViewHolder(parent, viewType, parent.width, attributeNameColor, adsEnabled)
        }
        if (viewType == ElementViewType.GALLERY) {
            return ElementType.GALLERY.createViewHolder(parent, viewType, parent.width, attributeNameColor, adsEnabled)
        }
        if (viewType == ElementViewType.QUESTION) {
            return ElementType.QUESTION.createViewHolder(parent)
        }
        if (viewType == ElementViewType.ANSWER) {
            return ElementType.ANSWER.createViewHolder(parent, attributeNameColor, null)
        }
        if (viewType == ElementViewType.ALSO_READ) {
            return ElementType.ALSO_READ.createViewHolder(parent, attributeNameColor, story, listener)
        }
        if (viewType == ElementViewType.RELATED) {
            return ElementType.RELATED.createViewHolder(parent, attributeNameColor, story, listener)
        }
        if (viewType == ElementViewType.TABLE) {
            return ElementType.TABLE.createViewHolder(parent)
        }
        if (viewType == ElementViewType.TWEET) {
            return ElementType.TWEET.createViewHolder(parent)
        }
        if (viewType == ElementViewType.YOUTUBE) {
            return ElementType.YOUTUBE.createViewHolder(parent, 0, story, listener)
        }
        if (viewType == ElementViewType.SOUND_CLOUD) {
            return ElementType.SOUND_CLOUD.createViewHolder(parent)
        }
        if (viewType == ElementViewType.ME_TYPE) {
            return ElementType.ME_TYPE.createViewHolder(parent, story?.storyUrl, null, adsEnabled)
        }
        // The header holder follows the template: text first, then video, then photo, gallery or
        // live-blog, with the photo header as fallback.
        if (viewType == ElementViewType.STORY_HEADER) {
            if (template?.contains("text") == true) {
                return ElementType.TEXT_STORY_HERO_HEADER.createViewHolder(parent, null, listener, adsEnabled)
            } else if (template?.contains("video") == true) {
                return ElementType.VIDEO_STORY_HERO_HEADER.createViewHolder(parent, null, listener, adsEnabled)
            } else if (template?.contains("photo") == true || template?.contains("gallery") == true || template?.contains("live-blog") == true) {
                return ElementType.PHOTO_STORY_HERO_HEADER.createViewHolder(parent, null, listener, adsEnabled)
            }
            return ElementType.PHOTO_STORY_HERO_HEADER.createViewHolder(parent, null, listener, adsEnabled)
        }
        if (viewType == ElementViewType.STORY_TAG) {
            return ElementType.STORY_TAG.createViewHolder(parent, null, listener, adsEnabled)
        }
        if (viewType == ElementViewType.TIME_STAMP) {
            return ElementType.TIME_STAMP.createViewHolder(parent)
        }
        if (viewType == ElementViewType.ATTACHMENT) {
            return ElementType.ATTACHMENT.createViewHolder(parent, 0, listener)
        }
        if (viewType == ElementViewType.REFERENCE) {
            return ElementType.REFERENCE.createViewHolder(parent, attributeNameColor, null)
        }
        // UNKNOWN, and any type not matched below, ends as an empty Space, so such a row renders
        // nothing instead of failing.
        if (viewType == ElementViewType.UNKNOWN) {
            return EmptyViewHolder(Space(parent.context))
        }
        if (viewType == ElementViewType.ADS) {
            return ElementType.ADS.createViewHolder(parent)
        } else if (viewType == ElementViewType.BOTTOM_ADS) {
            return ElementType.BOTTOM_ADS.createViewHolder(parent)
        } else if (viewType == ElementViewType.CARD_SHARE_WIDGET) {
            return ItemViewType.CARD_SHARE_WIDGET.createViewHolder(parent)
        }
        return EmptyViewHolder(Space(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Taken from the first element of the first card, falling back to the empty string; only
        // the story ad holder uses it.
        var subType = ""
        if (story?.cards!!.size > 0 && story?.cards!![0].storyElements != null && story?.cards!![0].storyElements.size > 0) {
            subType = story?.cards!![0].storyElements[0].subType().toString()
        }
        // The cast is non-null, so a position without an element throws here, even for rows whose
        // holder binds the whole story.
        val element = presenter?.getElement(position) as StoryElement
        // The first matching type wins, so a holder that is a subclass of an earlier-listed type
        // takes that earlier branch. Element holders bind the element, header and footer holders
        // bind the whole story, the video header also gets youtubeElement, and MeTypeHolder gets
        // onRecycled instead of a bind.
        if (holder is StoryTextViewHolder) holder.bindText(element) else if (holder is StoryTitleViewHolder) holder.bindTitle(element) else if (holder is StoryImageElementHolder) holder.bind(element) else if (holder is ImageElementViewHolder) holder.bind(element) else if (holder is StoryMetaViewHolder) holder.bind(story!!, element) else if (holder is BlockQuoteViewHolder) holder.bind(story!!, element) else if (holder is CaptionViewHolder) holder.bind(element) else if (holder is QuestionAnswerHolder) holder.bind(element) else if (holder is BlurbViewHolder) holder.bind(element) else if (holder is ShareViewHolder) holder.bind(element) else if (holder is ElementStorySlideShowViewHolder) holder.bind(element, story!!.id!!) else if (holder is QuestionHolder) holder.bind(element) else if (holder is AnswerViewHolder) holder.bind(element) else if (holder is AlsoReadViewHolder) holder.bind(element) else if (holder is RelatedStoriesViewHolder) holder.bind() else if (holder is TweetViewHolder) holder.bind(element) else if (holder is TableViewHolder) holder.bind(element) else if (holder is AttachmentViewHolder) holder.bind(story!!, element) else if (holder is ElementStorySoundCloudViewHolder) holder.bind(element) else  if (holder is StoryHeaderViewHolder) holder.bind(story as Story) else if (holder is PhotoStoryHeaderViewHolder) holder.bind(story as Story) else if (holder is VideoStoryViewHolder) holder.bind(story as Story, youtubeElement) else if (holder is StoryFooterViewHolder) holder.bind(story as Story) else if (holder is LiveBlogTimeViewHolder) holder.bind(element) else  if (holder is MeTypeHolder) holder.onRecycled() else if (holder is StoryAdViewHolder) holder.bindPage(element, subType) else if (holder is SingleAdViewHolder) holder.bind(element) else if (holder is SponsorViewHolder) holder.bind(element) else if (holder is ReferencesViewHolder) holder.bind(element) else if (holder is ElementHolder) holder.bind(story as Story, element) else  if (holder is PollWebViewHolder) holder.bind(element)
        // Runs on every bind, so an element scrolled back into view is reported again.
        notifyElementVisible(position)
    }

    fun onItemsChanged(position: Int) {
        // No-op.
    }
}
