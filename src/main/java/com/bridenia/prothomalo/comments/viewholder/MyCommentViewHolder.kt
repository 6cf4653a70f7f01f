/*
 * Binds one of the user's comments into a row: the commented page's headline, hero image and slug,
 * plus the comment body rebuilt from its ops list as either HTML text or a single image. The page
 * data goes into a fresh ChildItem that is passed to the base bind along with this holder, as a
 * View.OnClickListener. That same item is the only entry of childItems, which onClick sends to
 * StoryPagerActivity. A click therefore depends on bindComment having run first, since childItems
 * is filled only there.
 */
package com.bridenia.prothomalo.comments.viewholder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.mycomments.CommentData
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.author.LeftImageChildViewHolder
import com.bridenia.prothomalo.database.bookmark.toJson
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.StoryPagerActivity

import org.json.JSONObject

class MyCommentViewHolder(itemView: View, host: ScreenHost?) : LeftImageChildViewHolder(itemView),
    View.OnClickListener {

    /**
     * Holds only the item of the current bind, which is what the story pager opens.
     */
    private val childItems = ArrayList<ChildItem>()
    /**
     * Nullable lookups. In the text path the text is shown and the image hidden; in the catch path
     * the image is shown and the text hidden when an image insert is found.
     */
    private val commentText = itemView.findViewById<TextView>(R.id.fragment_my_comments_tv_comment)
    private val commentImage = itemView.findViewById<SimpleDraweeView>(R.id.fragment_my_comments_iv_comment)

    fun bindComment(commentData: CommentData) {
        // A new item on every bind, so a recycled holder never keeps an earlier headline or slug.
        val childItem = ChildItem()
        childItem.headline = commentData.attributes?.page?.headline
        // A comment without a page url gets no slug.
        val uri = Uri.parse(commentData.attributes?.page?.url.orEmpty())
        // The slug is the last path segment of the page url. For example, a path of /world/abc-123
        // gives "abc-123".
        childItem.slug = uri.lastPathSegment
        super.bind(childItem, null, this)
        // Clearing before adding keeps exactly one item in the list, so position 0 in onClick
        // always matches this row.
        childItems.clear()
        childItems.add(childItem)

        // A page without a headline hides the whole page block.
        if (childItem.headline != null) {
            containerView().visibility = View.VISIBLE
        } else {
            containerView().visibility = View.GONE
        }
        heroImageView()?.setImageURI(commentData.attributes?.page?.heroImageUrl)
        var commentDescription = ""
        logdExt("slug from pageUrl ${Uri.parse(commentData.attributes?.page?.url.orEmpty()).lastPathSegment}")
        try {
            // String inserts are appended as they are. Any other insert is parsed as a JSON
            // object, and one whose "mentions" value is Boolean true adds a blue font span built
            // from the op's link attribute. The result is then rendered as HTML.
            commentData.attributes?.body?.ops?.let { ops ->
                for (op in ops) {
                    if (op.insert is String) {
                        commentDescription += op.insert.toString()
                    } else {
                        // If the insert's string form is not a JSON object, this constructor
                        // throws and control jumps to the catch block. Text appended so far stays
                        // in commentDescription.
                        val insertJson = JSONObject(op.insert.toString())
                        if (insertJson.has("mentions") && insertJson.get("mentions") == true) {
                            commentDescription += "<font color='#2575DF'> @${op.attributes?.link} </font>"
                        }
                    }
                }
            }
            // These three lines are reached only when every op was handled without throwing.
            commentText?.visibility = View.VISIBLE
            commentImage?.visibility = View.GONE
            commentText?.text = AppHelper.fromHtml(commentDescription.trim())
        } catch (e: Exception) {
            // Inserts that are not plain text or mentions are treated as image attachments
            e.printStackTrace()
            commentData.attributes?.body?.ops?.let { ops ->
                for (op in ops) {
                    if (op.insert is String) {
                        commentDescription += op.insert.toString()
                    } else {
                        // This path converts the insert with toJson before parsing. If no op
                        // carries an image, neither view's visibility is set here, so both keep
                        // whatever state they had before.
                        val insertJson = JSONObject(op.insert?.toJson())
                        if (insertJson.has("image") && insertJson.get("image") != null) {
                            commentText?.visibility = View.GONE
                            commentImage?.visibility = View.VISIBLE
                            commentImage?.setImageURI("https://${insertJson.get("image")}")
                            logdExt("comment image is ===== ${insertJson.get("image")}")
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        logdExt("clicked the story page and page url")
        val intent = Intent(view?.context, StoryPagerActivity::class.java)
        val spaArgs = Bundle()
        // Position 0 opens the list's only entry, this row's story.
        spaArgs.putInt("spa_args_story_position", 0)
        // ChildItem must be Parcelable for this call to compile. These keys are plain string
        // literals, so the activity must read the same ones.
        spaArgs.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
        intent.putExtra("story_pager_activity_bundle", spaArgs)
        view?.context?.startActivity(intent)
    }
}
