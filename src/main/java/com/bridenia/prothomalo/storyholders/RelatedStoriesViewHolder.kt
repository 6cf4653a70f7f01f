/*
 * Shows, under a story, a two-column grid of up to four other stories from the collection of the
 * story's first section, and hides itself when there are none. bind starts an OkHttp request and
 * schedules displayStory on the main thread. The network callback fills the entries and items
 * lists, which the adapter also reads, and then sets status. displayStory polls status every 100
 * ms until it leaves "-1", then refreshes the adapter and sets visibility. Tapping a cell opens
 * StoryDetailFragment through the ScreenHost.
 */
package com.bridenia.prothomalo.storyholders

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import com.bridenia.oxygen.models.story.Story
import com.bridenia.prothomalo.collection.StoryDetailFragment
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.ScreenHost
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Construction throws NullPointerException when the itemView context or the callback is null,
 * because of the field initialisers below.
 */
class RelatedStoriesViewHolder(itemView: View, private val story: Story?, private val callback: ScreenHost?, position: Int) : CdnImageViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.related_list_recycler_view)
    private val context = itemView.context ?: throw NullPointerException()
    private val entries = ArrayList<RelatedEntry>()
    private val items = ArrayList<ChildItem>()
    /**
     * The adapter holds the same entries and items list objects, so filling them in fetchRelated
     * changes what it shows once notifyDataSetChanged runs.
     */
    private val adapter = RelatedAdapter(entries, callback ?: throw NullPointerException(), items, context)
    /**
     * Status values: "-1" while a request is pending or before any has finished, "" after a
     * failure, and "done" after the reply was read, even with zero stories. displayStory branches
     * on exactly these three cases.
     */
    private var status = "-1"
    private val httpClient = OkHttpClient()

    init {
        // With two columns, the limit of four fetched stories fills at most two rows.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    /**
     * The date field holds display text from AppHelper.formatRelativeTime, not a raw timestamp.
     */
    class RelatedEntry internal constructor(internal val title: String, val heroImageUrl: String, val date: String, val slug: String) {

    }

    fun bind() {
        // Only the first section is checked. A story whose first section has no collection slug
        // gets a hidden row and no request.
        if(story?.sections?.get(0)?.collection?.slug!=null){
            itemView.visibility = View.VISIBLE
            Log.d("related-response", "call api")
            Log.d("related-response", story?.sections?.get(0)?.collection?.slug)
            // Fetched once per row: a rebind (after the comments' sign-in) keeps the shown list.
            if (entries.isEmpty()) fetchRelated(story)
        }else{
            itemView.visibility = View.GONE
        }
        if(story?.sections?.get(0)?.collection?.slug!=null){
            Log.d("related-response", "set data")
            Log.d("related-response", story?.sections?.get(0)?.collection?.slug)
            // This is the delay before the first poll. When the slug is missing nothing is
            // scheduled, and the row stays GONE from the branch above.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    displayStory(story)
                }
            }, 500)
        }
    }

    fun setStatus(value:String){
        status = value
    }

    fun getStory(): Story? {
        return story
    }

    /**
     * Nothing is sent when the slug is null, even though bind already checks it.
     */
    private fun fetchRelated(story: Story?){
        if(story?.sections?.get(0)?.collection?.slug!=null) {
            val slug = story?.sections?.get(0)?.collection?.slug
            val storyId = story?.storyContentId
            // A fetch again after a failed or empty one is polled for anew.
            setStatus("-1")
            val requestBuilder: Request.Builder = Request.Builder()
            // For example, slug "sports" and id "42" give base_url +
            // "api/v1/collections/sports?item-type=story&exclude-story-ids=42&limit=4". This keeps
            // the current story out of its own related list.
            requestBuilder.url(context.getString(R.string.base_url) + "api/v1/collections/" + slug + "?item-type=story&exclude-story-ids=" + storyId + "&limit=4")
            val request: Request = requestBuilder.build()
            // The callbacks run off the main thread. They touch only the lists and status, and
            // view changes are left to displayStory on the main looper.
            FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), object : Callback {
                @Throws(IOException::class)
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    // The empty status makes displayStory hide the row instead of polling forever.
                    setStatus("")
                }
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // A response body can be read only once, so it is kept as a string for the
                    // JSON parsing below.
                    val responseBody: String = response.body()!!.string()
                    // An error page or a reply without "items" counts as no related stories.
                    val results = try { JSONObject(responseBody) } catch (e: JSONException) { JSONObject() }
                    var gson = Gson()
                    var mainData = gson.fromJson(results.toString(), CollectionResponse::class.java)
                    Log.d("related-response", "sdata set complete" + results.optJSONArray("items")?.length())
                    // Clearing first means a repeated reply does not double the cells.
                    entries.clear()
                    val itemArray: JSONArray = results.optJSONArray("items") ?: JSONArray()
                    val itemCount: Int = itemArray.length()
                    if (itemCount > 0) {
                        for (i in 0 until itemCount) {
                            val obj: JSONObject = itemArray.getJSONObject(i)
                            val storyObj: JSONObject = obj.getJSONObject("story")
                            var appHelper = AppHelper()
                            var imgUrl = ""
                            // Falls back to an empty image URL when the alternative hero image is missing
                            if (storyObj.optString("alternative")
                                    .equals("{}") || storyObj.isNull("alternative") || storyObj.getJSONObject(
                                    "alternative"
                                ).isNull("home") || storyObj.getJSONObject("alternative").getJSONObject("home")
                                    .isNull("default") || storyObj.getJSONObject("alternative").getJSONObject("home")
                                    .getJSONObject("default").isNull("hero-image")
                            ) {
                                // The null checks short-circuit from left to right, so each
                                // getJSONObject runs only after the key before it is known to be
                                // present. A missing "alternative" key, an empty {} or any missing
                                // home, default or hero-image level ends here.
                                imgUrl = ""
                            } else {
                                imgUrl = storyObj.getJSONObject("alternative").getJSONObject("home").getJSONObject("default")
                                    .getJSONObject("hero-image").getString("hero-image-url")
                            }
                            // "updated-at" must hold a numeric string, or toLong throws
                            // NumberFormatException inside the callback.
                            var friendlyTime = appHelper.formatRelativeTime(storyObj.getString("updated-at").toLong(), itemView.context)
                            entries.add(RelatedEntry(storyObj.getString("headline"), imgUrl, friendlyTime, storyObj.getString("slug")))
                            // Each item is appended in the same iteration as its entry, so
                            // items[i] and entries[i] describe the same story. The click handler
                            // relies on this pairing.
                            items.add(gson.fromJson(results.getJSONArray("items").getString(i), ChildItem::class.java))
                            Log.d("related-response", "sdata set completeresults.getString(i)")
                        }
                    }
                    // Marked done after the loop, so an empty "items" array hides the row.
                    setStatus("done")
                }
            })
        }
    }

    // Re-checks every 100 ms until the request has marked the data as loaded
    private fun displayStory(story: Story?) {
        // For example, bind schedules the first check at 500 ms. If the reply lands at 730 ms, the
        // checks at 500, 600 and 700 see "-1", and the check at 800 ms shows the list.
        Log.d("related-response", status)
        if(status.equals("-1")){
            // Status moves away from "-1" once onResponse has read the reply or the request has
            // failed; until then this keeps rescheduling itself.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    displayStory(story)
                }
            }, 100)
        }else if(!status.equals("-1") && status.length>0){
            // This runs on the main looper, since displayStory is only called from Handler posts
            // on it.
            adapter.notifyDataSetChanged()
            if(entries.size > 0){
                itemView.visibility = View.VISIBLE
            }else{
                itemView.visibility = View.GONE
            }
        }else{
            // Only status "", the failure case, reaches this branch.
            itemView.visibility = View.GONE
        }
    }

    /**
     * The adapter gets the holder's lists by reference and keeps no copy. Its item count follows
     * entries.
     */
    internal class RelatedAdapter(private val entries: List<RelatedEntry>, private val callback: ScreenHost, private val items: ArrayList<ChildItem>, private val context: Context)  : RecyclerView.Adapter<RelatedAdapter.RelatedViewHolder>() {
        inner class RelatedViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val titleView: TextView = itemView.findViewById(R.id.title)
            val imageView: SimpleDraweeView = itemView.findViewById(R.id.related_hero_image_iv)
            val yearView: TextView = itemView.findViewById(R.id.year)

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(view: View) {
                Log.d("related-response", "sdata set complete")
                val args = Bundle()
                // adapterPosition indexes both lists, so the opened fragment gets the ChildItem
                // and slug of the tapped cell.
                args.putParcelable("ARG_STORY_ITEM", items[adapterPosition])
                args.putBoolean("arg_collection_access", false)
                args.putString("MY_SLAG", entries[adapterPosition].slug)
                val fragment = StoryDetailFragment()
                fragment.setArguments(args)
                fragment.setStoryPosition(0)
                callback.openFragment(fragment, StoryDetailFragment::class.java.simpleName, "slide_left")
            }
        }

        override fun getItemCount(): Int {
            return entries.size
        }

        override fun onBindViewHolder(holder: RelatedViewHolder, position: Int) {
            val entry = entries[position]
            holder.titleView.text = entry.title
            holder.yearView.text = entry.date
            holder.imageView?.setImageURI(entry.heroImageUrl)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false)
            return RelatedViewHolder(itemView)
        }
    }
}
