/*
 * Binds a slider row whose pages show titles over images, using a TitleSliderPagerAdapter and an
 * indicator sized from dimension resources. Each bind colours the row container from the metadata
 * theme, may start auto-sliding, and picks dash or dot indicator drawables. It then sets the
 * adapter for six slider template types, links the indicator to the pager and tags the container
 * with the current page. Page clicks open StoryPagerActivity with the full item list and the
 * current page, run through ThreadUtils.execute. Views, sizes and the auto-slider are resolved
 * once per holder and reused across binds.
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
import com.bridenia.prothomalo.adapter.TitleSliderPagerAdapter
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.utils.widgets.ViewPagerAutoSlider

import java.util.ArrayList

import me.relex.circleindicator.CircleIndicator
import me.relex.circleindicator.Config

class TitleInsideImageSliderViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    private var viewPager: ViewPager? = this.rootView.findViewById(R.id.title_inside_image_slider_vp_pager)
    private var container: ConstraintLayout? = this.rootView.findViewById(R.id.title_inside_image_slider_cl_slideshow_container)
    private var circleIndicator: CircleIndicator? = this.rootView.findViewById(R.id.title_inside_image_slider_circle_indicator)
    /**
     * This is assigned in init, which runs after the properties above, so the pager it wraps has
     * already been found.
     */
    private var autoScroller: ViewPagerAutoSlider?
    private val dotHeight: Int
    private val dotSpacing: Int
    private val dotWidth: Int

    private var clickedPosition = 0
    fun bind(items: List<ChildItem>?, metadata: AssociatedMetadata?, title: String?, listner: View.OnClickListener) {
        val circleIndicatorBuilder = Config.Builder()
        circleIndicatorBuilder.margin(dotSpacing)
        circleIndicatorBuilder.width(dotWidth)
        circleIndicatorBuilder.height(dotHeight)
        circleIndicatorBuilder.animator(R.animator.scale_with_alpha)
        circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dash_primary)
        // These starting drawables are replaced in every branch below, so they never reach the
        // indicator.
        circleIndicatorBuilder.drawable(R.drawable.ic_dash_secondary)
        if (metadata != null) {
            val primary = ContextCompat.getColor(itemView.context, R.color.theme_primary_color)
            val accent = ContextCompat.getColor(itemView.context, R.color.colorAccent)
            // Here the whole row container takes the theme colour: primary for light themes and
            // accent otherwise. Null metadata leaves it as a previous bind set it.
            if (metadata.isLightTheme) container?.setBackgroundColor(primary) else container?.setBackgroundColor(
                accent
            )
            // Auto-sliding starts before the adapter below is assigned, and only when metadata is
            // present with the flag set.
            if (metadata.enableAutoPlay == true) autoScroller?.startAutoSlide()
        }
        // Dashes are checked first, and the fallback branch also gives dashes. Dots therefore
        // appear only when sliderTypeDots is true and isSliderTypeDashes is not.
        if (metadata?.isSliderTypeDashes == true) {
            circleIndicatorBuilder.drawable(R.drawable.ic_dash_primary)
            circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dash_secondary)
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        } else if (metadata?.sliderTypeDots == true) {
            circleIndicatorBuilder.drawable(R.drawable.ic_dot_primary)
            circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dot_secondary)
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        } else {
            circleIndicatorBuilder.drawable(R.drawable.ic_dash_primary)
            circleIndicatorBuilder.drawableUnselected(R.drawable.ic_dash_secondary)
            circleIndicator?.initialize(circleIndicatorBuilder.build())
        }
        // Templates outside this list leave the pager's adapter as it was.
        when (TemplateComponent.getTemplateComponent(metadata)) {
            TemplateComponent.TYPE_SLIDER_ONE_STORY, TemplateComponent.TYPE_3S_SLIDER, TemplateComponent.TYPE_MAIN_ROW, TemplateComponent.TYPE_PHOTO_STORY_SLIDER, TemplateComponent.TYPE_SLIDER_FOCUSED_CARD, TemplateComponent.TYPE_HOME_TOP_SLIDER -> {
                viewPager?.adapter = TitleSliderPagerAdapter(
                    metadata,
                    items,
                    View.OnClickListener { v ->
                        ThreadUtils.execute(
                            Runnable {
                                if (v == null) return@Runnable
                                val context: Context? = v.context
                                val intent = Intent(context, StoryPagerActivity::class.java)
                                val bundle = Bundle()
                                // This is read at click time, so it is the page on screen when the
                                // user taps.
                                bundle.putInt(
                                    "spa_args_story_position", viewPager?.currentItem as Int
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
        // The indicator is linked after the adapter assignment so that it reflects the adapter set
        // above.
        circleIndicator?.setViewPager(viewPager)
        clickedPosition = viewPager?.currentItem as Int
        container?.setTag(R.string.clicked_position, clickedPosition)
    }

    init {
        autoScroller = ViewPagerAutoSlider(viewPager)
        // getDimension gives a float in pixels, and toInt drops the fraction, so 10.75 becomes 10.
        dotSpacing = this.rootView.getResources().getDimension(R.dimen._4sdp).toInt()
        dotHeight = this.rootView.getResources().getDimension(R.dimen._22sdp).toInt()
        dotWidth = this.rootView.getResources().getDimension(R.dimen._8sdp).toInt()
    }
}
