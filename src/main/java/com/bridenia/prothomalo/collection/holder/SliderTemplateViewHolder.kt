/*
 * Binds a horizontal story slider inside a list row. Each bind styles a page indicator from the
 * row's metadata, gives the pager a SliderPagerAdapter for six slider template types, links the
 * indicator to the pager, and may start auto-sliding. A page click opens StoryPagerActivity with
 * the whole item list and the pager's current page, handing that work to ThreadUtils.execute. The
 * views and the auto-slider are found or built once per holder and reused on every bind, so state
 * such as the indicator background and the adapter carries over until a later bind replaces it.
 */
package com.bridenia.prothomalo.collection.holder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.prothomalo.northamerica.R
import com.bridenia.oxygen.components.TemplateComponent
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.SliderPagerAdapter
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.utils.widgets.ViewPagerAutoSlider

import java.util.ArrayList

import me.relex.circleindicator.CircleIndicator
import me.relex.circleindicator.Config

class SliderTemplateViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private var viewPager: ViewPager? = view.findViewById(R.id.title_inside_image_slider_vp_pager)
    private var container: ConstraintLayout? = view.findViewById(R.id.title_inside_image_slider_cl_slideshow_container)
    private var circleIndicator: CircleIndicator? = view.findViewById(R.id.title_inside_image_slider_circle_indicator)
    /**
     * Wraps the pager found just above. Kotlin runs property initialisers in declaration order, so
     * viewPager is already set when this runs.
     */
    private var autoScroller: ViewPagerAutoSlider? = ViewPagerAutoSlider(viewPager)

    private var clickedPosition = 0
    fun bind(items: List<ChildItem>?, metadata: AssociatedMetadata?) {
        val circleIndicatorBuilder = Config.Builder()
        circleIndicatorBuilder.width(36)
        circleIndicatorBuilder.height(36)
        circleIndicatorBuilder.margin(12)
        circleIndicatorBuilder.animator(R.animator.scale_with_alpha)
        circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dot_secondary)
        // Resource id 0 for the selected drawable stays in effect only when metadata asks for
        // neither dashes nor dots.
        circleIndicatorBuilder.drawable(0)
        if (metadata != null) {
            val primary = ContextCompat.getColor(itemView.context, R.color.theme_primary_color)
            val accent = ContextCompat.getColor(itemView.context, R.color.colorAccent)
            // A light theme paints the indicator strip with the primary colour and any other theme
            // with the accent colour. With null metadata the background stays as a previous bind
            // left it.
            if (metadata.isLightTheme) circleIndicator?.setBackgroundColor(primary) else circleIndicator?.setBackgroundColor(
                accent
            )
        }
        // Dashes are tested first, so metadata with both flags true gets dashes.
        if (metadata?.isSliderTypeDashes == true) {
            circleIndicatorBuilder.drawable(R.drawable.ic_dash_primary)
            circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dash_secondary)
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        } else if (metadata?.sliderTypeDots == true) {
            circleIndicatorBuilder.drawable(R.drawable.ic_dot_primary)
            circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dot_secondary)
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        } else {
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        }
        // For any template outside this list the pager's adapter is not touched and keeps whatever
        // an earlier bind gave it.
        when (TemplateComponent.getTemplateComponent(metadata)) {
            TemplateComponent.TYPE_SLIDER_ONE_STORY, TemplateComponent.TYPE_3S_SLIDER, TemplateComponent.TYPE_MAIN_ROW, TemplateComponent.TYPE_SLIDER_FOCUSED_CARD, TemplateComponent.TYPE_PHOTO_STORY_SLIDER, TemplateComponent.TYPE_HOME_TOP_SLIDER -> {
                viewPager?.adapter = SliderPagerAdapter(
                    metadata,
                    items,
                    View.OnClickListener { v ->
                        ThreadUtils.execute(
                            Runnable {
                                if (v == null) return@Runnable
                                val context: Context? = v.context
                                val intent = Intent(context, StoryPagerActivity::class.java)
                                val bundle = Bundle()
                                // The position is read when the page is clicked, not when it is
                                // bound, so it is the page showing at that moment.
                                bundle.putInt(
                                    "spa_args_story_position",
                                    viewPager?.currentItem as Int
                                )
                                bundle.putParcelableArrayList(
                                    "EXTRA_CHILD_ITEM_LIST",
                                    items as ArrayList<ChildItem>
                                )
                                intent.putExtra(
                                    "story_pager_activity_bundle",
                                    bundle
                                )
                                context?.startActivity(intent)
                            }
                        )
                    })
            }
            else -> {
            }
        }
        // This is linked after the adapter is set, so the indicator is built from the adapter
        // assigned above.
        circleIndicator?.setViewPager(viewPager)
        clickedPosition = viewPager?.currentItem as Int
        // The tag holds the pager's page at bind time and is keyed by the clicked_position string
        // resource id.
        container?.setTag(R.string.clicked_position, clickedPosition)
        // Auto-sliding starts only when the flag is exactly true, and nothing here stops it on a
        // later bind.
        if (metadata?.enableAutoPlay == true) {
            autoScroller?.startAutoSlide()
        }
    }
}
