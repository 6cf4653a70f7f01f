/*
 * Collects the app's shared UI helpers: it builds collection fragments with their arguments,
 * formats timestamps as relative or absolute text, rewrites digits and month names for non-English
 * builds, builds two-part colored spannables, measures the screen and scales images to it, and
 * tests or darkens colors. Font choices round-trip through the default shared preferences under
 * the "font_size" and "font_style" keys, using the companion's put and get helpers.
 * formatRelativeTime passes its output through toBengaliNumerals. Members that need no instance
 * state sit in the companion object.
 */
package com.bridenia.prothomalo.format

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.google.android.material.snackbar.Snackbar
import com.prothomalo.northamerica.BuildConfig
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.collection.ArgumentKeys
import com.bridenia.prothomalo.collection.CollectionFragment
import com.bridenia.prothomalo.collection.CollectionFragment2
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import org.joda.time.Period
import org.joda.time.Interval
import org.joda.time.PeriodType
import org.joda.time.format.PeriodFormatterBuilder

/**
 * Instance methods need a Context or string resources, while the companion holds stateless helpers
 * callable without an instance.
 */
class AppHelper {
    /**
     * Creates a section fragment for the given slug
     */
    fun newSectionFragment(slug: String, title: String, sectionColor: String?): CollectionFragment {
        // Fragment arguments
        val arguments = Bundle()

        // The fragment reads the slug, title and optional color back from these keys.
        arguments.putString(ArgumentKeys.collectionSlugKey(), slug)
        arguments.putString("PAGE_TITLE", title)
        // SECTION_COLOR is left out when null or empty, so the fragment must treat a missing key
        // as "no section color".
        if(!sectionColor.isNullOrEmpty()){
            arguments.putString("SECTION_COLOR", sectionColor);
        }
        val fragment = CollectionFragment()
        fragment.arguments = arguments
        return fragment
    }


    /**
     * Creates a topic fragment for the given slug
     */
    fun newTopicFragment(slug: String, title: String, sectionColor: String?): CollectionFragment2 {
        // Fragment arguments
        val arguments = Bundle()

        // Same argument layout as newSectionFragment, but the arguments go to a
        // CollectionFragment2.
        arguments.putString(ArgumentKeys.collectionSlugKey(), slug)
        arguments.putString("PAGE_TITLE", title)
        if(!sectionColor.isNullOrEmpty()){
            arguments.putString("SECTION_COLOR", sectionColor);
        }
        val fragment = CollectionFragment2()
        fragment.arguments = arguments
        return fragment
    }


    /**
     * The absolute text is formatted in the device's default time zone with the date_format
     * resource pattern.
     */
    fun formatRelativeTime(time: Long, context: Context): String {
        val prettyFormat = SimpleDateFormat(context.resources.getString(R.string.date_format))
        prettyFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        // Timestamps given in seconds are converted to milliseconds
        val timestamp = if (time < 1000000000000L) time * 1000 else time
        // For example, 1,700,000,000 (seconds) is below the threshold and becomes
        // 1,700,000,000,000 ms.
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(timestamp)
        prettyFormat.setTimeZone(TimeZone.getDefault())
        val pretty = prettyFormat.format(cal.getTime())

        // Future and non-positive timestamps skip the relative wording and return the absolute
        // text without numeral conversion.
        if (timestamp > System.currentTimeMillis() || timestamp <= 0) {
            return pretty
        }

        // Elapsed time between the timestamp and now
        val difference: Period = Interval(timestamp, System.currentTimeMillis()).toPeriod().normalizedStandard(PeriodType.yearMonthDayTime())

        // Only the hour count is printed, so 1 h 30 min elapsed prints "1" with the singular
        // suffix; appendSuffix chooses the singular string when the value is 1 and the plural
        // string otherwise.
        if (difference.years == 0 && difference.months == 0 && difference.days == 0 && difference.hours != 0 && difference.hours < 24) {
            val builder = PeriodFormatterBuilder()
            builder.appendHours()
            builder.appendSuffix(context.getString(R.string.hour_ago_placeholder), context.getString(R.string.hours_ago_placeholder))
            return toBengaliNumerals(builder.toFormatter().print(difference))
        }
        // Reached only when under one hour has passed; shows whole minutes, e.g. 5 min 40 s prints
        // "5" with the minute suffix.
        if (difference.years == 0 && difference.months == 0 && difference.days == 0 && difference.hours == 0 && difference.minutes != 0 && difference.minutes < 60) {
            val builder = PeriodFormatterBuilder()
            builder.appendMinutes()
            builder.appendSuffix(context.getString(R.string.m_ago_placeholder))
            return toBengaliNumerals(builder.toFormatter().print(difference))
        }
        // Hours are already known to be zero here, because any nonzero hour count under 24
        // returned above.
        if (difference.years == 0 && difference.months == 0 && difference.days == 0 && difference.minutes == 0 && difference.seconds != 0 && difference.seconds < 60) {
            return context.getString(R.string.few_moments_ago)
        }
        // Anything a day or older, and an exact zero-second difference, falls back to the absolute
        // date with converted numerals.
        return toBengaliNumerals(pretty)
    }

    fun getFontStyle(context: Context): FontSize {
        // An empty stored value maps to Medium; any other value must be a FontSize constant name
        // or valueOf throws.
        return if (getSharedPreference(key = "font_style") == "") FontSize.Medium else FontSize.valueOf(getSharedPreference(key = "font_style"))
    }

    /**
     * Digits are replaced first, then English month names; text must be non-null, since both
     * branches end in !!.
     */
    fun toBengaliNumerals(text: String?): String {
        // The "prothomaloEnglish" flavor returns the text unchanged.
        if(BuildConfig.FLAVOR != "prothomaloEnglish") {
            return text?.replace("0", "০")
                    ?.replace("1", "১")
                    ?.replace("2", "২")
                    ?.replace("3", "৩")
                    ?.replace("4", "৪")
                    ?.replace("5", "৫")
                    ?.replace("6", "৬")
                    ?.replace("7", "৭")
                    ?.replace("8", "৮")
                    ?.replace("9", "৯")
                    ?.replace("January", "\u099c\u09be\u09a8\u09c1\u09df\u09be\u09b0\u09bf")
                    ?.replace("February", "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09df\u09be\u09b0\u09bf")
                    ?.replace("March", "মার্চ")
                    ?.replace("April", "এপ্রিল")
                    ?.replace("May", "মে")
                    ?.replace("June", "জুন")
                    ?.replace("July", "জুলাই")
                    ?.replace("August", "অগাস্ট")
                    ?.replace("September", "সেপ্টেম্বর")
                    ?.replace("October", "অক্টোবর")
                    ?.replace("November", "নভেম্বর")
                    ?.replace("December", "ডিসেম্বর")!!
        } else {
            return text!!
        }
    }

    fun getBandwidthQuality(): ConnectionQuality {
        // Returns the connection-class singleton's current estimate, which depends on the
        // bandwidth samples given to that manager.
        return ConnectionClassManager.getInstance().currentBandwidthQuality
    }

    /**
     * for storing shared preference
     */
    fun setFontSize(context: Context,fontSize : String){
        // fontSize is stored as given and also parsed with FontSize.valueOf, so it must be a
        // constant name such as "Medium".
        putSharedPreference(key = "font_size", value = fontSize)
        setFontStyle(context, FontSize.valueOf(fontSize))
    }

    /**
     * for getting shared preference
     */
    fun getFontSize(context: Context) : String{
       return getSharedPreference(key = "font_size")
    }

    /**
     * Stores the font style preference
     */
    private fun setFontStyle(context: Context, fontStyle : FontSize){
        // Stored by enum name so getFontStyle can parse it back with valueOf.
        putSharedPreference(key = "font_style", value = fontStyle.name)

    }

    companion object {
        @SuppressLint("ObsoleteSdkInt")
        fun fromHtml(html: String?): Spanned {
            // FROM_HTML_MODE_LEGACY on API 24+ matches the one-argument form used on older
            // versions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html?.trim(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html?.trim())
            }
        }

        fun getScreenWidth(context: Context?): Int {
            // A null context fails the non-null cast to WindowManager.
            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()

            // getSize fills the Point in pixels; x is the width.
            display.getSize(size)
            return size.x
        }

        fun getScreenHeight(context: Context?): Int {
            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()

            display.getSize(size)
            // y is the height in pixels of the same display size.
            return size.y
        }

        fun buildPipeSpannable(firstText : String?, secondText : String?, firstColor : Int, secondColor : Int): SpannableString? {
            return if(!firstText.isNullOrEmpty() && !secondText.isNullOrEmpty()){
                // The second color covers from the end of firstText to the end, so the " | "
                // separator takes secondColor; for "A | B", span one is 0..1 and span two is 1..5.
                val spannable = SpannableString("$firstText | $secondText")
                spannable.setSpan(ForegroundColorSpan(firstColor), 0,  firstText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(secondColor), firstText.length, spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else if(!firstText.isNullOrEmpty() && secondText.isNullOrEmpty()){
                val spannable = SpannableString("$firstText")
                spannable.setSpan(ForegroundColorSpan(firstColor), 0, firstText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else if(firstText.isNullOrEmpty() && !secondText.isNullOrEmpty()){
                val spannable = SpannableString("$secondText")
                spannable.setSpan(ForegroundColorSpan(secondColor), 0, spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else {
                return null
            }
        }

        // Return true means, the color is Dark; false means, the color is Light
        fun isDarkColor(color: Int): Boolean {
            // The weights sum to 1, so luminance ranges 0..255; pure red gives about 54 (dark),
            // white gives 255 (light).
            val luminance = 0.2126 * Color.red(color) +
                    0.7152 * Color.green(color) +
                    0.0722 * Color.blue(color)
            return luminance.toInt() < 150
        }

        // True when light (white) text and icons are the ones that read on the color, i.e. it is dark
        fun isLightColor(color: Int): Boolean {
            // Same test as isDarkColor, so callers pass in a background color and pick white
            // content when it returns true.
            return isDarkColor(color)
        }

        fun resolveDimension(
            mContext: Context, side: String,
            originalWidth: Int, originalHeight: Int
        ): Int {

            // Keeps the original aspect ratio against the screen, multiplying before dividing;
            // e.g. screen width 1080 with a 1600x900 image gives height 1080*900/1600 = 607,
            // truncated from 607.5.
            if (side == "CALCULATE_WIDTH") {
                return getScreenHeight(mContext) * originalWidth / originalHeight
            } else if (side == "CALCULATE_HEIGHT") {
                return getScreenWidth(mContext) * originalHeight / originalWidth
            }
            // Any other side string returns 300.
            return 300 //dummy val
        }


        fun putSharedPreference(context: Context = MainApplication.getInstance(), key: String, value: String) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun getSharedPreference(context: Context = MainApplication.getInstance(), key : String) : String {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
           // A missing key yields the empty string, which getFontStyle treats as "use Medium".
           return prefs.getString(key, "")
        }

        /**
         * time must be in milliseconds; unlike formatRelativeTime there is no seconds conversion
         * and no numeral conversion.
         */
        fun formatDate(dateFormat : String, time : Long) : String{
            val prettyFormat = SimpleDateFormat(dateFormat)
            prettyFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            val cal: Calendar = Calendar.getInstance()
            cal.setTimeInMillis(time)
            prettyFormat.setTimeZone(TimeZone.getDefault());
            return prettyFormat.format(cal.getTime())

        }

        fun darkenColor(color: Int) : Int{
            // Each channel is scaled by 0.9 and truncated (200 becomes 180, 255 becomes 229);
            // Color.rgb returns a fully opaque color, so any alpha is dropped.
            return Color.rgb((Color.red(color) * (0.9)).toInt(),
                    (Color.green(color) * (0.9)).toInt(),
                    (Color.blue(color) * (0.9)).toInt())
        }

        fun loadCollectionImage(
            collectionItemImageLoader: CdnImageUrlBuilder,
            imageSourceDataModel: ParcelableImageItem,
            imageView: SimpleDraweeView
        ) {
            val context = imageView.context
            // The URL is built with the image view's own context.
            imageView.setImageURI(collectionItemImageLoader.buildUrl(context, imageSourceDataModel))
        }

        fun buildSpacedSpannable(firstText : String?, secondText : String?, firstColor : Int, secondColor : Int): SpannableString? {
            return if(!firstText.isNullOrEmpty() && !secondText.isNullOrEmpty()){
                // As buildPipeSpannable but joined by a single space, with the second part drawn
                // at 80% size in normal style.
                val spannable = SpannableString("$firstText $secondText")
                spannable.setSpan(ForegroundColorSpan(firstColor), 0,  firstText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(secondColor), firstText.length, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // These two spans start at firstText.length, so the joining space shares the
                // second part's size and style.
                spannable.setSpan(RelativeSizeSpan(0.8f), firstText.length, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.NORMAL), firstText.length, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else if(!firstText.isNullOrEmpty() && secondText.isNullOrEmpty()){
                val spannable = SpannableString("$firstText")
                spannable.setSpan(ForegroundColorSpan(firstColor), 0, firstText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else if(firstText.isNullOrEmpty() && !secondText.isNullOrEmpty()){
                val spannable = SpannableString("$secondText")
                spannable.setSpan(ForegroundColorSpan(secondColor), 0, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannable
            } else {
                return null
            }
        }

    }

    fun showSnackbar(context :Context,view: View, msg: String?) : Snackbar{
        // msg must be non-null; LENGTH_INDEFINITE keeps the bar up until dismissed, and the caller
        // must call show() on the returned Snackbar.
        val snack = Snackbar.make(view, msg!!, Snackbar.LENGTH_INDEFINITE)
        val color = ContextCompat.getColor(context, R.color.theme_primary_color)
        snack.setActionTextColor(color)
        val snackbarView = snack.view
        // Both message and action text use theme_primary_color, while the bar background uses
        // colorPrimary.
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(color)
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        return snack

    }
}
