/*
 * Feeds a ViewPager with story pages built from a half-title-below-image row layout, one page per
 * ChildItem, using the same page-count rules as SliderPagerAdapter. instantiateItem lets
 * HalfTitleBelowImageViewHolder bind the item first and only then sets the title colour from the
 * metadata theme, so the theme colour is applied after binding. destroyItem removes the page view
 * that instantiateItem returned.
 */
package com.bridenia.prothomalo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.author.HalfTitleBelowImageViewHolder

class TitleSliderPagerAdapter(private var metadata: AssociatedMetadata?, private var items: List<ChildItem>?, listner: View.OnClickListener) : PagerAdapter() {

    private var listener=listner
    override fun getCount(): Int {
        // Example: 3 items with counts 4 and 2 return 2, because 4 lies outside 1..3 but 2 lies
        // inside it. An empty list gives 0.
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
        val layout = inflater.inflate(R.layout.half_title_below_image_row, container, false)
        val holder=HalfTitleBelowImageViewHolder(layout)
        val item=items!!.get(position)
        holder.bind(item, metadata, listener)
        val titleTextView = layout.findViewById<TextView>(R.id.half_title_below_image_row_tv_title)
        if(metadata!=null) {
            val primaryColor = ContextCompat.getColor(container.context, R.color.theme_primary_color)
            val accentColor=ContextCompat.getColor(container.context, R.color.colorAccent)
            // Light themes get accent-coloured titles and other themes primary-coloured ones.
            // isLightTheme must be non-null whenever metadata is present.
            if(metadata!!.isLightTheme!!){titleTextView?.setTextColor(accentColor)}
            else{titleTextView?.setTextColor(primaryColor)}
        }
        // The page is attached to the container here, and the same view is returned as the key
        // that isViewFromObject and destroyItem use.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
