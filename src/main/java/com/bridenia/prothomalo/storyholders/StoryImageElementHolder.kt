/*
 * Binds one image element of a story into a row. It fills a caption from the title and image
 * attribution, an optional listicle count badge, and the image, loaded through the inherited
 * cdnImage helper. The constructor's text colour also chooses the caption background: white text
 * gets the accent colour, and any other colour gets white. bind collapses the image to zero height
 * and hands sizing to a one-shot pre-draw listener, because the height comes from the measured
 * width and the image's aspect ratio. That listener then loads the image and sets a click handler
 * that opens ImagePreviewActivity over all of the story's images.
 */
package com.bridenia.prothomalo.storyholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.StoryElementList
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.models.storypresenter.StoryPresenter
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.main.activities.ImagePreviewActivity
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

class StoryImageElementHolder(itemView: View, private val story: Story?, textColor: Int) : CdnImageViewHolder(itemView) {

    /**
     * Read once from the story; bind uses it for the listicle check, and a null story gives a null
     * template.
     */
    private val template: String? = story?.template
    private val captionView: TextView? = itemView.findViewById(R.id.story_image_element_holder_tv_image_caption)
    private val imageView: SimpleDraweeView? = itemView.findViewById(R.id.story_image_element_holder_iv_image)
    private val listicleCountView: TextView? = itemView.findViewById(R.id.listicle_card_count_tv)

    init {
        captionView?.setTextColor(textColor)
        val context = itemView.context
        if (textColor == ContextCompat.getColor(context, R.color.white)) {
            captionView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            captionView?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    fun getImageView(): SimpleDraweeView? {
        return imageView
    }

    fun getListicleCountView(): TextView? {
        return listicleCountView
    }

    fun bind(element: StoryElement) {
        try {
            val caption = element.title
            val imageAttribution = element.imageAttribution
            // captionView must be in the layout, or the !! throws. The catch below only covers
            // IndexOutOfBoundsException.
            val color = captionView!!.context.resources.getColor(R.color.aluminum)
            val imageAttributionColor = captionView.context.resources.getColor(R.color.image_attribution_color)
            val formatAttribution = AppHelper.buildPipeSpannable(caption, imageAttribution, color, imageAttributionColor)

            // A null span means there is no text to show, so the caption is hidden.
            if (formatAttribution != null) {
                captionView.visibility = View.VISIBLE
                captionView.text = formatAttribution
            } else {
                captionView.visibility = View.GONE
            }
        } catch (e: IndexOutOfBoundsException) {
            // If building the span throws, the caption keeps whatever visibility and text a
            // previous bind left.
            e.printStackTrace()
        }

        // Any template containing "listicle" counts as listicle. A null story or template does
        // not.
        val isListicle = template?.contains("listicle") == true
        val bullets = StoryPresenter.LISTICLE_BULLETIN_BULLETS

        // Numbered listicles show their card count, and bulletin-bullet listicles with count 0
        // show ">>". Both hide the caption. Other mixes, e.g. a bullet story with count 3, hide
        // the badge and keep the caption as set above.
        if (isListicle && element.listicleCardCount != 0 && story?.bulletType != bullets) {
            listicleCountView?.visibility = View.VISIBLE
            val listicleCount = element.listicleCardCount.toString()
            listicleCountView?.text = listicleCount
            captionView?.visibility = View.GONE
        } else if(isListicle && element.listicleCardCount == 0 && story?.bulletType == bullets) {
            listicleCountView?.visibility = View.VISIBLE
            listicleCountView?.text = ">>"
            captionView?.visibility = View.GONE
        } else {
            listicleCountView?.visibility = View.GONE
        }

        // Layout height is set in onPreDraw, once the view's width has been measured.
        val params = imageView?.layoutParams as ConstraintLayout.LayoutParams
        // The cast above throws if imageView is missing or its parent is not a ConstraintLayout. A
        // zero height keeps a recycled row's old height from showing.
        params.height = 0
        imageView?.layoutParams = params

        // Each bind adds one listener, which removes itself on its first call.
        imageView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                getImageView()?.viewTreeObserver?.removeOnPreDrawListener(this)
                // A missing meta or a zero side would break the ratio division below, so a fixed
                // 300dp height is used instead.
                if (element.imageMeta() == null
                        || element.imageMeta()?.height == 0
                        || element.imageMeta()?.width == 0) {
                    // If no image meta or image meta has incorrect height and width, set height to
                    // a default height of 300 dp.
                    params.height = getImageView()?.resources?.getDimension(R.dimen.size_300dp)
                            ?.toInt() as Int
                    // A visible badge gets a 16dp top margin above the image.
                    if (listicleCountView?.visibility == View.VISIBLE) {
                        params.topMargin = getImageView()?.context?.resources?.getDimension(R.dimen.size_16dp)
                            ?.toInt()!!
                    }
                    getImageView()?.layoutParams = params
                } else {
                    // Height scales with the width; e.g. an 800x600 image in a 1080px view gives
                    // 600*1080/800 = 810px, with integer division truncating any fraction.
                    params.height = element.imageMeta()!!.height * getImageView()?.measuredWidth!! / element.imageMeta()!!.width
                    if (listicleCountView?.visibility == View.VISIBLE) {
                        params.topMargin = getImageView()?.context?.resources?.getDimension(R.dimen.size_16dp)
                            ?.toInt()!!
                    }
                    getImageView()?.layoutParams = params
                }

                // Set image.
                if (!TextUtils.isEmpty(element.imageS3Key())) {
                    // The CDN is asked for half the source height, e.g. 600 gives 300. The value
                    // is 405 when meta is missing or its height is 0.
                    val expectedHeight = if (element.imageMeta() != null && element.imageMeta()?.height != 0)
                        (0.5 * element.imageMeta()?.height!!).toInt()
                    else
                        405
                    // cdnImage gets its height and is prepared before any URL or URI is built from
                    // it.
                    cdnImage.setHeight(expectedHeight)
                    cdnImage.prepare()

                    // The item stores the S3 key as its caption and the built URL as altText.
                    // buildUri reads this item.
                    val imageItem = ParcelableImageItem()
                    imageItem.caption = element.imageS3Key()
                    imageItem.metaData = element.imageMeta()
                    imageItem.altText = cdnImage.buildUrl(element.imageS3Key()!!)

                    getImageView()?.let { view ->
                        view.setImageURI(cdnImage.buildUri(view.context, imageItem))
                    }
                    // The preview opens from a runnable posted through ThreadUtils.postDelayed
                    // rather than directly in the click.
                    getImageView()?.setOnClickListener(View.OnClickListener {
                        ThreadUtils.postDelayed(Runnable {
                            val photosList = StoryElementList()
                            // Throws if story or its image list is null. If this element is not in
                            // the list, index 0 is selected.
                            photosList.mItems = story!!.allImageElements!!
                            photosList.mSelectedItem = if (photosList.mItems.contains(element))
                                photosList.mItems.indexOf(element)
                            else
                                0

                            val intent = Intent(itemView.context, ImagePreviewActivity::class.java)
                            intent.putExtra("PHOTOS_LIST", photosList)
                            intent.putExtra("album_story_id", story.id)
                            itemView.context?.startActivity(intent)
                        })
                    })
                }
                // Returning true lets this frame draw. The layoutParams set above apply on the
                // next layout pass.
                return true
            }
        })
    }
}
