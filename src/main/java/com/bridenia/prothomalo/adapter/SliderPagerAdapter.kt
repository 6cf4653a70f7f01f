/*
 * Feeds a ViewPager with story pages built from a title-inside-image row layout, one page per
 * ChildItem. getCount uses the metadata's slider and story counts to decide how many items become
 * pages. instantiateItem inflates each page, colours it by the metadata theme flag and hands
 * binding to TitleInsideImageViewHolder, and destroyItem detaches the page again. The inflated
 * root view is itself the page key, which is why isViewFromObject compares by equality.
 */
package com.bridenia.prothomalo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.author.TitleInsideImageViewHolder

class SliderPagerAdapter(private var metadata: AssociatedMetadata?, private var items: List<ChildItem>?, listner: View.OnClickListener) : PagerAdapter() {
    private var listener=listner;
    /**
     * Picks the page count in this order: a slider count within 1..size, then a story count within
     * 1..size, then 5 when there are at least five items and neither count exceeds the size, else
     * every item. For example, 8 items with counts 0 and 10 fall through to 8, and 8 items with
     * counts 0 and 0 give 5. items and both counts must be non-null, because the casts throw
     * otherwise.
     */
    override fun getCount(): Int {
        if((items?.size as Int)>0){
        val sliderStoriesToShow=metadata?.numberOfSliderStoriesToShow as Int
        val storiesToShow=metadata?.numberOfStoriesToShow as Int
        val noOfStories=items?.size as Int
            if(sliderStoriesToShow in (1..noOfStories)){
                return sliderStoriesToShow
            }
            else if(storiesToShow in (1..noOfStories)){
                return storiesToShow
            }
            else if(sliderStoriesToShow in (6..noOfStories)){
                return sliderStoriesToShow
            }
            else if(storiesToShow in (6..noOfStories)){
                return storiesToShow
            }
            else if(noOfStories>=5 && sliderStoriesToShow<=noOfStories && storiesToShow<=noOfStories){
                return 5
            }
            else{
                return noOfStories
            }
        }
        else {
            return 0
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val layout = inflater.inflate(R.layout.title_inside_image_header_row, container, false)
        val containerView=layout.findViewById<ConstraintLayout>(R.id.half_featured_author_title_row_cl_container)
        val titleTextView = layout.findViewById<TextView>(R.id.half_featured_author_title_row_tv_title)
        // Light themes get a primary background with accent text, and other themes get the
        // reverse. isLightTheme must be non-null whenever metadata is present.
        if(metadata!=null) {
            val primaryColor = ContextCompat.getColor(container.context, R.color.theme_primary_color)
            val accentColor=ContextCompat.getColor(container.context, R.color.colorAccent)
            if(metadata!!.isLightTheme!!){containerView?.setBackgroundColor(primaryColor)
            titleTextView?.setTextColor(accentColor)}
            else{containerView?.setBackgroundColor(accentColor)
            titleTextView?.setTextColor(primaryColor)}
        }
        titleTextView?.maxLines=3
        val holder= TitleInsideImageViewHolder(layout)
        val item=items!!.get(position)
        holder.bind(item, metadata, listener)
        titleTextView?.setTextColor(ContextCompat.getColor(container.context, R.color.theme_primary_color))
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
