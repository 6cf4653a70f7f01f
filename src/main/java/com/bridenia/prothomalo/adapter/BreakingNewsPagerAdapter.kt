/*
 * Pager adapter that inflates one breaking-news row per story, shows its trimmed headline in the
 * trending colour, and sends headline clicks to the single listener it was given. Each inflated
 * view is also the page key: isViewFromObject compares it with the page object, and destroyItem
 * removes it from the container.
 */
package com.bridenia.prothomalo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem

public class BreakingNewsPagerAdapter internal constructor(private var stories: List<ChildItem>?, private val listener: View.OnClickListener) : PagerAdapter() {

    override fun getCount(): Int {
        // A positive size is returned as is; anything else gives 0.
        val count = stories?.size as Int
        return if (count > 0) {
            count
        } else {
            0
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.breaking_news_row, container, false)
        val headline: TextView? = view.findViewById(R.id.breaking_news_row_tv_breaking_story)
        // The field is read once into a local so the size check and the get below use the same
        // list.
        val stories: List<ChildItem>? = this.stories
        val size: Int = stories?.size as Int
        // The row is added to the container only when the position lies inside the list; otherwise
        // the view is still returned but never attached.
        if (size > position) {
            val story: ChildItem = stories?.get(position) as ChildItem
            headline?.let {
              it.text = story.headline?.trim()
            }
            headline?.let {
              it.setTextColor(ContextCompat.getColor(view.context, R.color.trending_text_color))
            }
            // Every page shares this one listener, so it receives the clicked headline view but no
            // story index.
            headline?.setOnClickListener(listener)
            container.addView(view)
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
