/*
 * Extends the text-only row with an author avatar and a second container for opinion pieces. bind
 * runs the whole parent bind first, then builds the avatar URL from the first author, hides the
 * divider and sets the background of this layout's own container. The avatar URL builder and image
 * source are fields reassigned on each bind that has an avatar URL.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

class OpinionChildViewHolder(view: View) : NoImageChildViewHolder(view) {
    private val avatarView: SimpleDraweeView
    private val opinionContainer: LinearLayout
    private var avatarUrlBuilder: CdnImageUrlBuilder? = null
    private var imageSource: ParcelableImageItem? = null

    init {
        opinionContainer = view.findViewById(R.id.opinion_child_row_ll_main_container)
        avatarView = view.findViewById(R.id.opinion_child_row_iv_author_avatar)
        componentType = "COMPONENT_OPINION"
    }

    private fun applyDarkBackground() {
        opinionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }

    private fun applyLightBackground() {
        opinionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        val firstAuthor = childItem.authors?.firstOrNull()
        // An author with an empty avatarUrl gets the placeholder even when an avatarS3Key is
        // present, since this check gates the whole avatar path.
        if (!TextUtils.isEmpty(firstAuthor?.avatarUrl)) {
            val cdnImageName = LocalPreferenceManager
                .getInstance(itemView.context)
                .getPreference("SP_CDN_IMAGE_NAME")
            // The builder takes the CDN image name stored in local preferences and asks for a 100
            // by 100 rounded image.
            avatarUrlBuilder = CdnImageUrlBuilder(cdnImageName)
            avatarUrlBuilder?.prepare()
            avatarUrlBuilder?.setWidth(100)
            avatarUrlBuilder?.setHeight(100)
            avatarUrlBuilder?.setRounded(true)
            imageSource = ParcelableImageItem()
            // A non-empty S3 key is stored as the caption and takes precedence; otherwise the URL
            // goes into altText, and enabled records whether the builder accepts it as a valid
            // URL.
            if (!TextUtils.isEmpty(firstAuthor?.avatarS3Key)) {
                imageSource?.caption = firstAuthor?.avatarS3Key
            } else if (!TextUtils.isEmpty(firstAuthor?.avatarUrl)) {
                imageSource?.altText = (firstAuthor?.avatarUrl)
                imageSource?.enabled = avatarUrlBuilder?.isValidUrl(firstAuthor?.avatarUrl!!)!!
            }
        } else {
            avatarUrlBuilder = null
        }
        // The divider found by the parent is hidden for every opinion row.
        divider?.visibility = View.GONE
        if (avatarUrlBuilder != null) {
            // imageSource is set whenever avatarUrlBuilder is non-null, because both are assigned in
            // the same branch above.
            avatarView.setImageURI(avatarUrlBuilder!!.buildUrl(avatarView.context, imageSource!!))
        } else {
            avatarView.setActualImageResource(R.drawable.ic_author_placeholder)
        }

        // Like the parent, null metadata takes the light theme. The parent bind already sets the
        // first container, and this sets the second one.
        if (metadata?.isLightTheme ?: true) {
            applyLightBackground()
        } else {
            applyDarkBackground()
        }
    }
}
