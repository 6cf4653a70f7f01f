/*
 * Base holder that gives subclasses a CDN image URL builder. The builder is created from the
 * preference stored under SP_CDN_IMAGE_NAME, then prepared and enabled.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

open class CdnImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Built once, at construction, and shared by every later bind of this holder.
     */
    val cdnImage: CdnImageUrlBuilder =
        CdnImageUrlBuilder(LocalPreferenceManager.getInstance(itemView.context).getPreference("SP_CDN_IMAGE_NAME")).apply {
            prepare()
            setEnabled(true)
        }

}
