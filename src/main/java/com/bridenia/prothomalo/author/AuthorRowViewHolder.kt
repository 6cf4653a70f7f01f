/*
 * Binds a story item to a row with a headline and one secondary line that shows the author name, a
 * relative publish time, both, or a sponsor credit. bind sets the headline first, then colours the
 * title and the secondary line from the metadata theme, then fills the secondary line. A sponsor
 * label may then overwrite that line. The showAuthorName flag lives in a field, so it carries over
 * between binds of the same holder. For sponsored items, a tap fetches an entity record over HTTP
 * and opens its url through an ACTION_VIEW intent.
 */
package com.bridenia.prothomalo.author

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.collection.holder.BaseItemViewHolder
import com.bridenia.prothomalo.format.AppHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * The layout must contain every id looked up in init, because the results go into non-null fields.
 */
open class AuthorRowViewHolder(view: View) : BaseItemViewHolder(view) {

    val context: Context
    var titleView: TextView
    var descriptionView: TextView
    val authorView: TextView
    /**
     * This starts as true, so a holder whose first bind gets null metadata still shows the author
     * line.
     */
    private var showAuthorName = true
    var liveIcon: SimpleDraweeView
    /**
     * There is one client per holder, and every sponsor tap queues its request on it.
     */
    private val httpClient = OkHttpClient()


    init {
        this.context = view.context

        titleView = view.findViewById(R.id.author_title_outside_image_row_tv_title)
        val sponsorIcon: ImageView = view.findViewById(R.id.sponsor_icon)
        liveIcon = view.findViewById(R.id.live_blog_icon)
        descriptionView = view.findViewById(R.id.small_news_description)
        authorView = itemView.findViewById(R.id.author_row)
    }

    /**
     * The dark theme uses the primary text colour for both views, while the light theme gives the
     * author line a secondary colour.
     */
    private fun applyDarkTheme() {
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
        authorView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
    }

    private fun applyLightTheme() {
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_primary_text_color))
        authorView.setTextColor(ContextCompat.getColor(itemView.context, R.color.secondary_text_color2))
    }

    // Opinion items take the first available display name, then the authors list, then the plain author name.
    private fun authorName(item: ChildItem): String {
        // A name is returned only when componentType is "COMPONENT_OPINION". Every other layout,
        // and a null componentType, gives an empty string, which bind treats as having no name.
        val layout = componentType ?: return ""
        if (layout == "COMPONENT_OPINION")
        {
            val displayName = item.metaData?.storyAttributes?.authorDisplayName
            // For example, an empty authorDisplayName list with tempAuthorDisplayName [" Editor "]
            // returns "Editor".
            if (displayName != null && displayName.size > 0) {
                return displayName.first().trim()
            } else {
                val tempDisplayName = item.metaData?.storyAttributes?.tempAuthorDisplayName
                if (tempDisplayName != null && tempDisplayName.size > 0) {
                    return tempDisplayName.first().trim()
                } else {
                    val tempDisplayName1 = item.metaData?.storyAttributes?.tempAuthorDisplayName1
                    if (tempDisplayName1 != null && tempDisplayName1.size > 0) {
                        return tempDisplayName1.first().trim()
                    } else {
                        val authors: List<Author>? = item.authors
                        if (authors != null && !authors.isEmpty()) {
                            val name = authors.firstOrNull()?.name
                            if (name != null) {
                                return name.trim()
                            }
                        }
                        // This last fallback is returned untrimmed, unlike the sources before it.
                        val author = item.authorName
                        return if (!TextUtils.isEmpty(author)) item.authorName.orEmpty() else ""
                    }
                }
            }
        }
        return ""
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: ChildItem, metadata: AssociatedMetadata?, listener: View.OnClickListener) {
        super.bind(item, metadata, listener)
        val alternativeHeadline = item.alternative?.home?.default?.headline
        val value = TypedValue()
        // The theme attribute resolves to a dimension resource, and the next line applies it in
        // pixels, so the title size follows the active theme.
        context.theme.resolveAttribute(R.attr.size_18sp, value, true)

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(value.resourceId))

        // An empty alternative headline falls back to the plain headline. If both are null or
        // empty, the title keeps the text from the previous bind.
        if (alternativeHeadline != null && alternativeHeadline.length > 0) {
            titleView.text = AppHelper.fromHtml(alternativeHeadline.trim())
        } else if (item.headline != null) {
            if (item.headline != null && item.headline!!.length > 0) {
                titleView.text = AppHelper.fromHtml(item.headline!!.trim())
            }
        }
        if (metadata != null) {
            // showAuthorName is a field, so with null metadata the value from the previous bind of
            // this recycled holder is reused.
            showAuthorName = metadata.showAuthorName
            if (metadata.isLightTheme) {
                applyLightTheme()
            } else {
                applyDarkTheme()
            }
        } else {

            // Null metadata uses a neutral colour pair rather than either theme.
            titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_text_color))
            authorView.setTextColor(ContextCompat.getColor(itemView.context, R.color.icon_grey_color))
        }
        if (showAuthorName) {
            authorView.visibility = View.VISIBLE
            val name = authorName(item)
            // The catch takes a NullPointerException from the elvis fallbacks or from
            // formatRelativeTime. When one is caught, the author line keeps whatever text it
            // already had.
            try {
                val publishedTime = item.lastPublishedAt
                // Zero or null marks a missing publish time.
                if (publishedTime != null && publishedTime != 0L && name != "") {
                    authorView.text = "$name | " + AppHelper().formatRelativeTime(publishedTime
                            ?: throw NullPointerException(), context)
                } else if (name != "") {
                    authorView.text = name
                } else if (publishedTime == null || publishedTime == 0L) {
                    authorView.visibility = View.GONE
                } else {
                    authorView.text = AppHelper().formatRelativeTime(publishedTime
                            ?: throw NullPointerException(), context)
                }
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
        } else {
            // With author names turned off, the line shows only the relative time, or is hidden
            // when there is no time.
            val publishedTime = item.lastPublishedAt
            if (publishedTime == null || 0L == publishedTime) {
                authorView.visibility = View.GONE
            } else {
                authorView.visibility = View.VISIBLE
                authorView.text = AppHelper().formatRelativeTime(publishedTime
                        ?: throw NullPointerException(), context)
            }
        }
        // A recycled holder drops the previous sponsor's tap handler.
        authorView.setOnClickListener(null)
        authorView.isClickable = false
        // Only the first sponsoredBy entry supplies the name.
        val sponsorName = item.metaData?.storyAttributes?.sponsoredBy?.firstOrNull()?.name
        // The sponsor line replaces whatever author or time text was set above, and only on the
        // "FourteenStories3Ad1Widget" layout; an empty sponsoredBy list counts as no sponsor.
        if(sponsorName != null && metadata?.layout.equals("FourteenStories3Ad1Widget")) {
            authorView.visibility = View.VISIBLE
            // The fixed label, a " | " divider in subheadline blue and the sponsor name in bold
            // deep blue are appended in that order.
            val divider = SpannableString(" | ")
            Log.d("sponsoredBy meta", "${sponsorName}")

            var ssBuilder = SpannableStringBuilder()
            var sponsoredByText = "বিজ্ঞাপন বার্তা"
            var sponsoredByColoredText = SpannableString(sponsoredByText)
            var dividerText = SpannableString(divider)
            var sponsorText = SpannableString(sponsorName)

            sponsoredByColoredText.setSpan(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color), 0, sponsoredByColoredText.length, 0)
            ssBuilder.append(sponsoredByColoredText)

            dividerText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.subheadline_blue)), 0, dividerText.length, 0)
            ssBuilder.append(dividerText)

            sponsorText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.deep_blue)), 0, sponsorText.length, 0)
            sponsorText.setSpan(StyleSpan(Typeface.BOLD), 0, sponsorText.length, 0)
            ssBuilder.append(sponsorText)

            // The SPANNABLE buffer type keeps the colour and bold spans on the text.
            authorView.setText(ssBuilder, TextView.BufferType.SPANNABLE)

            var sponsoredByType: String? = item.metaData?.storyAttributes?.sponsoredBy?.get(0)?.type
            // Only the type "sponsor" gets a tap handler, so other types show the label without
            // one.
            if (sponsoredByType != null && item.metaData?.storyAttributes?.sponsoredBy?.get(0)?.type.equals("sponsor")) {
                // The click handler is only attached here; each bind clears it first.
                authorView.setOnClickListener {
                    val requestBuilder = Request.Builder()
                    // The path appends the first sponsor's name in lowercase with each whitespace
                    // character turned into a hyphen, so "Acme Foods Ltd" becomes
                    // "acme-foods-ltd".
                    val url = "${context.getString(R.string.base_url)}api/v1/entities/${item.metaData?.storyAttributes?.sponsoredBy?.get(0)?.name.toString().toLowerCase().replace(Regex("\\s"), "-")}"
                    requestBuilder.url(url)
                    val request = requestBuilder.build()
                    // enqueue runs the request off the calling thread, and OkHttp delivers both
                    // callbacks on its own worker thread.
                    httpClient.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            // A response with no body throws here, inside the callback.
                            val responseBody = response.body()?.string() ?: throw NullPointerException()
                            // A body that does not parse becomes an empty object, so the url check
                            // below fails and nothing opens.
                            val jsonResponse = try { JSONObject(responseBody) } catch (e: JSONException) { JSONObject() }


                            Log.d("sponsor-response", responseBody)

                            // A reply that is not JSON, or lacks "entity" or "url", opens nothing.
                            if (jsonResponse.optJSONObject("entity")?.optString("url") != null && jsonResponse.optJSONObject("entity")?.optString("url") != "") {
                                val sponsoredByLink = jsonResponse.getJSONObject("entity").getString("url")
                                Log.d("sponsor-response", sponsoredByLink)
                                val sponsorWebBrowserIntent = Intent(Intent.ACTION_VIEW)
                                sponsorWebBrowserIntent.data = Uri.parse(sponsoredByLink)
                                context.startActivity(sponsorWebBrowserIntent)
                            }
                        }
                    })
                }
            }
        }
    }
}
