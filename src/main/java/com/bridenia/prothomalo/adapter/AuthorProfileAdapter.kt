/*
 * Shows an author's profile as the top row above a story list handled by SearchStoryAdapter.
 * getItemViewType always routes position 0 to the profile view holder and all other positions to
 * the parent. onCreateViewHolder also builds the avatar image request from the author's avatar
 * fields, and bindItem then uses it to load the avatar or show a placeholder. onClick opens a
 * story pager over a copy of the list without its first entry, so the clicked position is shifted
 * down by one.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.showLongToast
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.nativead.AuthorViewHolder
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

internal class AuthorProfileAdapter(private val mAuthorModel: Author, screenHost: ScreenHost?) : SearchStoryAdapter(false, screenHost) {
    private var avatarRequest: CdnImageUrlBuilder? = null
    private var avatarSource: ParcelableImageItem? = null
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // This runs on every onCreateViewHolder call, not only for the profile row, and rebuilds
        // avatarRequest and avatarSource each time. When avatarUrl is empty, avatarRequest stays
        // null, and bindItem then shows the placeholder drawable.
        if (!TextUtils.isEmpty(mAuthorModel.avatarUrl)) {
            val cdnImageName = LocalPreferenceManager
                    .getInstance(parent.context)
                    .getPreference("SP_CDN_IMAGE_NAME")

            avatarRequest = CdnImageUrlBuilder(cdnImageName)
            avatarRequest?.prepare()
            avatarRequest?.setWidth(100)
            avatarRequest?.setHeight(100)
            avatarRequest?.setRounded(true)
            avatarSource = ParcelableImageItem()
            // The S3 key is preferred as the image source. Only when it is empty is the raw URL
            // stored as altText, with enabled set from isValidUrl.
            if (!TextUtils.isEmpty(mAuthorModel.avatarS3Key)) {
                avatarSource?.caption = mAuthorModel.avatarS3Key
            } else if (!TextUtils.isEmpty(mAuthorModel.avatarUrl)) {
                avatarSource?.altText = mAuthorModel.avatarUrl
                avatarSource?.enabled = avatarRequest?.isValidUrl(mAuthorModel.avatarUrl!!)!!
            }
        }
        return if (viewType == ItemViewType.AUTHOR_PROFILE_ITEM.ordinal) {
            ItemViewType.AUTHOR_PROFILE_ITEM.createViewHolder(parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
    override fun getItemViewType(position: Int): Int {
        // Position 0 is drawn as the profile whatever item the list holds there, so the item at
        // index 0 is never shown as a story.
        return if (position == 0) {
            ItemViewType.AUTHOR_PROFILE_ITEM.ordinal
        } else {
            super.getItemViewType(position)
        }
    }

    public override fun onClick(view: View?) {
        // ThreadUtils.post defers the work, and the null check inside guards the posted block.
        ThreadUtils.post(Runnable {
            if (view == null) return@Runnable
            // The view's tag must hold its adapter position as an Int; any other tag makes this
            // cast throw.
            val position = view.tag as Int
            if (view.id == R.id.left_image_child_row_cv_main_container) {
                // the pager leaves out the author profile row at position 0
                val items = (getItems().clone() as ArrayList<ChildItem>).apply { removeAt(0) }
                val context = view.context
                val intent = Intent(context, StoryPagerActivity::class.java)
                val args = Bundle()
                // The position is shifted to match the shortened list: a tap on adapter position 3
                // opens the pager at index 2.
                args.putInt("spa_args_story_position", position - 1)
                args.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", items)
                intent.putExtra("story_pager_activity_bundle", args)
                context.startActivity(intent)
            }

        })
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, data: ChildItem, position: Int) {

        // The branch is chosen by holder type, not position, so the data item passed for the
        // profile row is ignored.
        if(holder is AuthorViewHolder){
            if (!TextUtils.isEmpty(mAuthorModel.bio)) {
                holder.bioView.visibility = View.VISIBLE
                // The bio is parsed as HTML before display.
                holder.bioView.text = AppHelper.fromHtml(mAuthorModel.bio!!)
            } else {
                holder.bioView.visibility = View.GONE
            }
            holder.nameView.text = mAuthorModel.name
            if (avatarRequest != null) {
                // avatarSource is set together with avatarRequest in onCreateViewHolder, so it is
                // non-null whenever this branch runs.
                holder.avatarView.setImageURI(avatarRequest?.buildUrl(holder.avatarView.context, avatarSource!!))
            } else {
                holder.avatarView.setActualImageResource(R.drawable.ic_author_placeholder)
            }
            if (!TextUtils.isEmpty(mAuthorModel.twitterHandle)) {
                holder.twitterView.visibility = View.VISIBLE
                holder.twitterView.setOnClickListener(
                        View.OnClickListener {
                            ThreadUtils.post(Runnable {
                                try {
                                    val twitterHandle = mAuthorModel.twitterHandle!!.run {
                                        if (contains("@")) replace("@", "") else this
                                    }
                                    val twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/$twitterHandle"))
                                    holder.twitterView.context.startActivity(twitterIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    val context = holder.itemView?.context
                                    if (context != null) {
                                        context.showLongToast("No Activity found to perform this action.")
                                    }
                                }
                            })
                        }
                )
            } else {
                // The row is hidden when the author has no Twitter handle.
                holder.twitterView.visibility = View.GONE
            }
        }else
            super.bindItem(holder, data, position)
    }
}
