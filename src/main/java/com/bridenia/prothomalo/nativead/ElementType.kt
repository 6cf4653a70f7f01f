/*
 * Each createViewHolder overload reads this constant's ordinal from one of ElementTypeSwitchMap's
 * arrays and turns the number found there into a holder with its layout. The overloads differ only
 * in which map they read and what they pass on: a text color, the story, the ScreenHost, the list
 * width, or the MeType url and visibility. A constant asked through an overload whose map gives it
 * no case gets an IllegalArgumentException, so callers must pick the overload that matches the
 * element's kind.
 */
package com.bridenia.prothomalo.nativead

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.storyholders.*
import com.bridenia.prothomalo.ui.holders.story.PhotoStoryHeaderViewHolder
import com.bridenia.prothomalo.ui.nativead.ElementHolder

/**
 * The kinds of story rows and the holder each one is shown in. Each group of ElementTypeSwitchMap
 * has its own createViewHolder form, with the arguments its holders take.
 */
enum class ElementType {
    /**
     * ElementTypeSwitchMap's arrays are indexed by ordinal, so inserting or reordering constants
     * changes which entry each constant reads; the maps must be kept in step.
     */
    TEXT, TITLE, IMAGE, BIG_FACT, QUOTE, BLOCK_QUOTE, MEDIA, AUDIO, VIDEO, POLLTYPE, QUESTION_ANSWER,
    BLURB, JS_EMBED, SLIDESHOW, GALLERY, QUESTION, ANSWER, ALSO_READ, RELATED, TABLE, TWEET, YOUTUBE,
    SOUND_CLOUD, ME_TYPE, TEXT_STORY_HERO_HEADER, VIDEO_STORY_HERO_HEADER, PHOTO_STORY_HERO_HEADER,
    STORY_TAG, TIME_STAMP, ATTACHMENT, REFERENCE, ADS, BOTTOM_ADS;

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself. The parent
     * only supplies the layout params.
     */
    private fun inflate(parent: ViewGroup, layout: Int): View =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /**
     * Its Nothing type lets it stand as the else branch of each when, whatever holder type that
     * when returns.
     */
    private fun unsupported(): Nothing = throw IllegalArgumentException("$name has no holder of this form")

    /** Block elements. */
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Map values 3 to 6 all get the same embed holder and layout.
        return when (ElementTypeSwitchMap.blockElementMap[ordinal]) {
            1 -> PollWebViewHolder(inflate(parent, R.layout.story_poll_element_holder))
            // Here a block quote is coloured with attribute_name_color. The text overload instead
            // passes the caller's textColor.
            2 -> BlockQuoteViewHolder(inflate(parent, R.layout.story_block_quote_element_holder),
                    ContextCompat.getColor(parent.context, R.color.attribute_name_color))
            3, 4, 5, 6 -> ElementHolder(inflate(parent, R.layout.story_embed_element_holder))
            7 -> QuestionHolder(inflate(parent, R.layout.story_question_element_holder))
            8 -> TableViewHolder(inflate(parent, R.layout.story_table_element_holder))
            9 -> TweetViewHolder(inflate(parent, R.layout.story_tweet_element_holder))
            10 -> ElementStorySoundCloudViewHolder(inflate(parent, R.layout.story_web_element_holder))
            11 -> LiveBlogTimeViewHolder(inflate(parent, R.layout.live_blog_time_stamp_holder))
            12 -> StoryAdViewHolder(inflate(parent, R.layout.story_ad_view_holder))
            13 -> SingleAdViewHolder(inflate(parent, R.layout.story_single_ad_view_holder))
            else -> unsupported()
        }
    }

    /** Text elements, in the given text color. */
    fun createViewHolder(parent: ViewGroup, textColor: Int, host: ScreenHost?): RecyclerView.ViewHolder {
        return when (ElementTypeSwitchMap.textElementMap[ordinal]) {
            1 -> StoryTextViewHolder(inflate(parent, R.layout.story_text_element_holder), textColor)
            2 -> StoryTitleViewHolder(inflate(parent, R.layout.story_title_element_holder), textColor)
            3, 4 -> BlockQuoteViewHolder(inflate(parent, R.layout.story_block_quote_element_holder), textColor)
            5 -> QuestionAnswerHolder(inflate(parent, R.layout.story_qa_element_holder), textColor)
            6 -> BlurbViewHolder(inflate(parent, R.layout.story_blurb_element_holder), textColor)
            7 -> AnswerViewHolder(inflate(parent, R.layout.story_answer_element_holder), textColor)
            // Only the attachment holder among the text holders also receives the host.
            8 -> AttachmentViewHolder(inflate(parent, R.layout.story_attachment_element_holder), textColor, host)
            9 -> ReferencesViewHolder(inflate(parent, R.layout.story_references_element_holder), textColor)
            else -> unsupported()
        }
    }

    /** Elements that show media or other stories of the story. */
    fun createViewHolder(parent: ViewGroup, textColor: Int, story: Story?, host: ScreenHost?): RecyclerView.ViewHolder {
        return when (ElementTypeSwitchMap.mediaElementMap[ordinal]) {
            1 -> StoryImageElementHolder(inflate(parent, R.layout.story_image_element_holder), story, textColor)
            2 -> AlsoReadViewHolder(inflate(parent, R.layout.story_also_read_element_holder), story, host, textColor)
            3 -> RelatedStoriesViewHolder(inflate(parent, R.layout.story_related_stories_holder), story, host, 0)
            4 -> ElementHolder(inflate(parent, R.layout.story_embed_element_holder))
            else -> unsupported()
        }
    }

    /** Image galleries and slideshows; the pager takes two thirds of the list's width in height. */
    fun createViewHolder(parent: ViewGroup, viewType: Int, width: Int, textColor: Int, adsDisabled: Boolean): RecyclerView.ViewHolder {
        return when (ElementTypeSwitchMap.imageElementMap[ordinal]) {
            1, 2 -> {
                val view = inflate(parent, R.layout.story_image_gallery_holder)
                // Only a positive width changes the height. For example, a width of 1080 gives
                // 1080 * 2 / 3 = 720; at 0 the layout's own height stays. If the pager is missing
                // from the layout, nothing is set.
                if (width > 0) view.findViewById<ViewPager>(R.id.story_image_gallery_view_pager)?.layoutParams?.height = width * 2 / 3
                // The same textColor is passed for both color parameters.
                ElementStorySlideShowViewHolder(view, viewType, textColor, textColor, adsDisabled)
            }
            else -> unsupported()
        }
    }

    /** Header, tag footer and comments rows. */
    fun createViewHolder(parent: ViewGroup, url: String?, host: ScreenHost?, visible: Boolean): RecyclerView.ViewHolder {
        // url and visible are used only by MeTypeHolder; the other headers take just the host.
        return when (ElementTypeSwitchMap.headerElementMap[ordinal]) {
            1 -> MeTypeHolder(inflate(parent, R.layout.story_metype_holder), url, visible)
            2 -> StoryHeaderViewHolder(inflate(parent, R.layout.text_story_header_holder), host)
            3 -> PhotoStoryHeaderViewHolder(inflate(parent, R.layout.photo_story_header_holder), host)
            4 -> VideoStoryViewHolder(inflate(parent, R.layout.video_story_header_holder), host)
            5 -> StoryFooterViewHolder(inflate(parent, R.layout.story_tag_view_holder), host)
            else -> unsupported()
        }
    }
}
