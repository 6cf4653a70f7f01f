/*
 * Shows a tappable "also read" card for a story element that links to another story, and opens
 * that story when tapped. bind looks up the element's linked story id in the parent story's
 * linkedStories. It then fills the hero image through the inherited cdnImage, sets the headline,
 * and attaches a click listener that holds the found ChildItem. On click, the listener hands a
 * runnable to ThreadUtils, which wraps that item in a one-element list and asks the navigator to
 * open a StoryPagerFragment at position 0.
 */
package com.bridenia.prothomalo.storyholders

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.collection.StoryDetailFragment
import com.bridenia.prothomalo.collection.StoryPagerFragment
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

class AlsoReadViewHolder(itemView: View,
                         private val story: Story?,
                         private val navigator: ScreenHost?,
                         private val textColor: Int) : CdnImageViewHolder(itemView) {
    private var containerLayout: LinearLayout? = null
    private var heroImageView: SimpleDraweeView? = null
    private var headlineView: TextView? = null

    init {
        // The view must be attached to a context
        itemView.context!!
        containerLayout = itemView.findViewById(R.id.story_also_read_main_container)
        headlineView = itemView.findViewById(R.id.story_also_read_headline)
        heroImageView = itemView.findViewById(R.id.also_read_hero_image_iv)
    }

    fun bind(element: StoryElement?) {
        // The holder is hidden first so a recycled one stays hidden when the element is null, has
        // no linked story id, or its id is missing from story.linkedStories; only a found child
        // makes it visible.
        itemView.visibility = View.GONE
        if(element == null) return

        val linkedStoryId = element.subTypeMeta()?.linkedStoryId
        if(linkedStoryId != null) {
            val childItem = story?.linkedStories?.get(linkedStoryId)
            if(childItem == null) return


            itemView.visibility = View.VISIBLE
            cdnImage.setWidth(200)
            cdnImage.prepare()
            val imageItem = ParcelableImageItem()
            // The hero image key is stored in the item's caption field, and that item is what
            // buildUrl receives along with the context.
            imageItem.caption = childItem.heroImageS3Key
            heroImageView?.setImageURI(cdnImage.buildUrl(itemView.context, imageItem))

            if(childItem.headline != null) {
                headlineView?.text = AppHelper.fromHtml(childItem.headline!!)
            }
            // The colour is applied even when the headline is null, so a recycled view keeps its
            // earlier text but takes the new colour.
            headlineView?.setTextColor(textColor);
            containerLayout?.setOnClickListener(AlsoReadClickListener(this, childItem))
        }
    }

    /**
     * The pager arguments take a list, so a single child becomes a list of one; with position 0,
     * that one item is the page shown.
     */
    private fun wrapInList(childItem: ChildItem): ArrayList<ChildItem> {
        var list = ArrayList<ChildItem>()
        list.add(childItem)
        return list
    }

    private class AlsoReadClickListener(private val holder: AlsoReadViewHolder,
                                        private val childItem: ChildItem)
        : View.OnClickListener {
        override fun onClick(view: View?) {
            ThreadUtils.execute(AlsoReadRunnable(this))
        }

        class AlsoReadRunnable(private val listener: AlsoReadClickListener) : Runnable {
            override fun run() {
                val fragment: Fragment = StoryPagerFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST",
                    listener.holder.wrapInList(listener.childItem)
                )
                bundle.putInt("args_story_position", 0)
                bundle.putString("args_page_from", null)
                fragment.arguments = bundle
                listener.holder.navigator?.openFragment(
                    fragment,
                    StoryDetailFragment::class.java.simpleName,
                    "slide_left"
                )
            }
        }
    }
}
