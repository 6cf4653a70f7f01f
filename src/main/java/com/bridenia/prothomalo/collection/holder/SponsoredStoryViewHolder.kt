/*
 * Binds one story item into a card with a title, an optional section tag and an optional sponsor
 * label, coloured by the metadata's theme. bind first lets BaseItemViewHolder handle the shared
 * fields, then chooses the headline, then the section tag and theme, and then rebuilds the sponsor
 * label. The label is a spannable string made of a fixed prefix, a divider and the sponsor's name
 * in bold. Tapping it sends a GET through the holder's own OkHttpClient to an entities endpoint
 * named after the sponsor, and if the JSON reply carries an entity url, a view intent is started
 * for it. The views are looked up once in init and reused on every bind.
 */
package com.bridenia.prothomalo.collection.holder

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Open so that StoryViewHolder can inherit this binding unchanged.
 */
open class SponsoredStoryViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    val context: Context
    val titleView: TextView
    var liveBlogIcon: SimpleDraweeView?
        private set
    val sectionNameView: TextView
    val authorRow: LinearLayout
    val authorView: TextView
    var descriptionView: TextView
        private set

    /**
     * Set only when metadata is present, so a bind without metadata keeps the flag from the
     * previous bind.
     */
    private var showSectionTag = false
    /**
     * Each holder builds its own client, and it is used only for the sponsor lookups started by
     * tapping the author view.
     */
    private val httpClient = OkHttpClient()
    init {
        context = itemView.context
        titleView = itemView.findViewById(R.id.section_block_title_author_row_tv_title)
        liveBlogIcon = itemView.findViewById(R.id.live_blog_icon)
        sectionNameView = itemView.findViewById(R.id.section_block_title_author_row_tv_section_name)
        authorRow = itemView.findViewById(R.id.title_below_large_image_row_section_title_author)
        authorView = itemView.findViewById(R.id.author_image_row_tv_author_name)
        descriptionView = itemView.findViewById(R.id.small_news_description)
    }
    /**
     * Colours the title, section, author and author row from dark-theme resources, and leaves the
     * description view untouched.
     */
    private fun applyDarkTheme(){
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
        sectionNameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        authorView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        authorRow.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }
    /**
     * The author text uses secondary_text_color2 here, not the light-theme secondary colour used
     * for the section name.
     */
    private fun applyLightTheme(){
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_primary_text_color))
        sectionNameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
        authorView.setTextColor(ContextCompat.getColor(itemView.context,R.color.secondary_text_color2))
        authorRow.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }
    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
         // A non-empty alternative home headline takes precedence over the story's own headline.
         // The length is checked before trimming, so a headline of "  " still leaves the title
         // visible with empty text.
         val newHeadline = childItem.alternative?.home?.default?.headline
         if(newHeadline!=null && newHeadline?.length?:0 > 0){

             titleView.visibility = View.VISIBLE
             titleView.text = newHeadline.trim()
         } else if (childItem.headline != null) {

             var headline = childItem.headline
             if (headline != null && headline.length > 0) {
                 titleView.visibility = View.VISIBLE
                 headline = headline.trim()
                 titleView.text = headline
             } else {
                 titleView.visibility = View.GONE
             }
         } else {

          titleView.visibility = View.GONE
        }


        // Without metadata, neither the section tag nor the theme is touched, so both keep
        // whatever the previous bind set.
        if (null != metadata) {
            showSectionTag = metadata.isShowSectionTag
            val lightTheme = metadata.isLightTheme
            // When the tag is off, sectionNameView's visibility is left as the previous bind left
            // it.
            if (showSectionTag) {
                // The value is trimmed before the null check, so an empty subheadline still shows
                // the view with empty text.
                val subheadline = childItem.subheadline?.trim()
                if (null != subheadline) {
                    sectionNameView.visibility = View.VISIBLE
                    sectionNameView.text = subheadline
                }else {
                    sectionNameView.visibility = View.GONE
                }
            }
            if(lightTheme) applyLightTheme() else applyDarkTheme()
        }
        // Only the first sponsoredBy entry is used; an empty list yields null.
        val sponsorName = childItem.metaData?.storyAttributes?.sponsoredBy?.firstOrNull()?.name
        // Without a sponsor the author view keeps its previous text and visibility from whatever
        // item this holder last bound; the sponsor's tap handler is dropped.
        authorView.setOnClickListener(null)
        authorView.isClickable = false
        if(null != sponsorName){
            authorView.visibility = View.VISIBLE
            var dividerString = SpannableString(" | ")
            Log.d("sponsoredBy meta", "$sponsorName")

            // The label is built as the prefix, then " | ", then the name, each with its own
            // colour span. For the name "Foo Bar", only "Foo Bar" is deep blue and bold.
            val builder = SpannableStringBuilder()
            var authorInString = SpannableString("   বিজ্ঞাপন বার্তা")
            authorInString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color)), 0, authorInString.length, 0)
            builder.append(authorInString)
            dividerString = SpannableString(dividerString)
            dividerString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.subheadline_blue)), 0, dividerString.length, 0)
            builder.append(dividerString)
            var authorBoldString = SpannableString(sponsorName)
            authorBoldString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.deep_blue)), 0, authorBoldString.length, 0)
            authorBoldString.setSpan(StyleSpan(Typeface.BOLD), 0, authorBoldString.length, 0)
            builder.append(authorBoldString)
            // SPANNABLE keeps the colour and style spans attached when the text is set.
            authorView.setText(builder, TextView.BufferType.SPANNABLE)
            // Fetches the sponsor entity and opens its url in a viewer
            authorView.setOnClickListener {
                Log.d("sponsor-response", "Clicked")
                // The first sponsor entry is read again at tap time, from the childItem captured
                // by this lambda rather than from sponsorName.
                var sponsorType = childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.type

                // Only an entry whose type is exactly "sponsor" sends a request; any other type
                // makes the tap do nothing beyond logging.
                if(null != sponsorType && childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.type.equals("sponsor")){
                    // The slug is the sponsor name lower-cased, with each whitespace character
                    // replaced by a hyphen. For example, "Foo Bar" requests base_url +
                    // "api/v1/entities/foo-bar", and two spaces in a row give two hyphens.
                    var request = Request.Builder().url(context.getString(R.string.base_url) +
                            "api/v1/entities/" +
                            childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.name
                                .toString().toLowerCase()
                                .replace(Regex("\\s"), "-"))
                        .build()
                    // enqueue returns at once, so the tap handler finishes before any reply
                    // arrives.
                    httpClient.newCall(request).enqueue(object: Callback{
                        override fun onFailure(call: Call, e: IOException) {
                            // A network failure only prints the stack trace, so the tap has no
                            // visible effect.
                            e.printStackTrace();
                        }
                        // Runs on an OkHttp background thread; a body that is not JSON or lacks
                        // "entity" or "url" opens nothing.
                        override fun onResponse(call: Call, response: Response) {
                            val data = response.body()!!.string()
                            // A body that cannot be parsed becomes an empty object, so the url
                            // check below fails instead of throwing.
                            val jsonObject = try { JSONObject(data) } catch (e: JSONException) { JSONObject() }
                            Log.d("sponsor-response",data)
                            // optJSONObject yields null when "entity" is missing, which fails the
                            // first test. optString yields "" when "url" is missing, which fails
                            // the second.
                            if(jsonObject.optJSONObject("entity")?.optString("url") != null && !jsonObject.optJSONObject("entity")?.optString("url").equals("")){
                                var urlString = jsonObject.getJSONObject("entity").getString("url")
                                Log.d("sponsor-response",urlString)
                                Log.d("sponsor-response","before click")
                                // The intent names no target app, so the system picks whichever
                                // app handles the url.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(urlString)
                                context.startActivity(intent)
                                Log.d("sponsor-response","after click")
                            }

                        }

                    })

                }
            }
        }
    }

}
