package com.bridenia.prothomalo.author

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.CollectionAdapterItem
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.BreakingNewsPagerAdapter
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.utils.widgets.ViewPagerAutoSlider

class CollectionItemViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    private val viewPager: ViewPager = itemView.findViewById(R.id.breaking_news_story_item_vp_pager)
    private val pagerScroller = ViewPagerAutoSlider(viewPager)


    /**
     * An empty or null child list returns early, so the pager gets no adapter and auto-slide is
     * not started.
     */
    fun bind(breakingNewsCollection: CollectionAdapterItem) {
        breakingNewsCollection.childItemList?.let {
            if (it.isEmpty())
                return
            pagerScroller.startAutoSlide()
            // The adapter is built on each bind with items, so a recycled holder shows its new list.
            viewPager.adapter = BreakingNewsPagerAdapter(it, ItemClickListener(it))

        }

    }

    // when we click on the items we need to start a detailed activity(StoryPagerActivity)
    // where we will show the details for this particular item

    inner class ItemClickListener(private val items: List<ChildItem>) : View.OnClickListener {

        override fun onClick(view: View) {
            // opens the story shown on the current page
            ThreadUtils.post(OpenStoryRunnable())
        }

        inner class OpenStoryRunnable : Runnable {
            override fun run() {
                // The page is read when the posted runnable runs, not at click time, and it must
                // be a valid index into items.
                val currentItem = items[viewPager.currentItem]
                val collectionItemList: ArrayList<ChildItem> = arrayListOf()
                collectionItemList.add(currentItem)
                // Stories without a slug do not open.
                if (!TextUtils.isEmpty(currentItem.slug)) {
                    val context = itemView.context
                    val intent = Intent(context, StoryPagerActivity::class.java)
                    val bundle = Bundle()
                    // Position 0, because the list passed on holds only the current story.
                    bundle.putInt("spa_args_story_position", 0)
                    bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", collectionItemList)
                    intent.putExtra("story_pager_activity_bundle", bundle)
                    itemView.context.startActivity(intent)
                }

            }

        }
    }
}
