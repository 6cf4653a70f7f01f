package com.bridenia.prothomalo.format

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import java.io.UnsupportedEncodingException
import java.util.Calendar
import java.util.Date

/**
 * Function that makes it seamless to inflate multiple layout Views inside RecyclerView.Adapter through ViewGroup
 * @param layoutResId : Int Integer value of the layout resource passed as a parameter to be inflated in the View.
 * @return : View Inflated view to be inflated.
 */
fun ViewGroup.inflateLayout(layoutResId: Int): View = LayoutInflater.from(context).inflate(layoutResId, this, false)


/**
 * Function that provides a simple short time Toast message display.
 * @param message : String
 */
fun Context.showShortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Function that provides a simple Long time Toast message display.
 * @param message : String
 */
fun Context.showLongToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun RecyclerView.getLayoutManagerVertical(): LinearLayoutManager {
    return LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
}

fun RecyclerView.getLayoutManagerHorizontal(): LinearLayoutManager {

    return LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
}

/**
 * Boolean to check whether network is available or not currently.
 * @return True if network is available otherwise false
 */
fun Context.isNetworkAvailable(): Boolean {
    // Stays false if the service lookup fails or no network is active, since the null network info
    // throws inside the try.
    var isNetworkAvailable = false
    try {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = cm.activeNetworkInfo

        // Connecting also counts as available, so a request may still fail right after this
        // returns true.
        isNetworkAvailable = networkInfo.isConnectedOrConnecting
    } catch (e: Exception) {
        // do nothing
    }

    return isNetworkAvailable
}

/**
 *
 * @return : [Boolean] whether is in mainThread or not.
 */
fun isMainThread():Boolean{
    // Also logs the thread on each call, so avoid calling it in tight loops.
    logdExt("Current Thread :"+Thread.currentThread()+", Is Main Thread :"+(Looper.myLooper() == Looper.getMainLooper()))
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * Computes and returns the density scaled pixel value of current device
 * @param dp : Int dp density of pixel
 * @return : [Int] density scaled pixel value of the nth parameter passed.
 */
fun dpToPx(dp: Int): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    // Uses the system display density, not a context's: 16 dp at density 2.75 gives 44 px, the
    // fraction truncated.
    return (dp * displayMetrics.density).toInt()
}

/**
 *
 * @param isFrom : [AnalyticsEventType] The enum type value to identify the send analytics request from.
 * @param screenName : [String] the screen name different based on where analytics is being sent from.
 * @param bundle : [Bundle] bundle data to be passed as the data for analytics for event.
 */
fun sendAnalytics(context: Context?, isFrom: AnalyticsEventType, screenName: String, bundle: Bundle?,selectedValue:String) {
    if (context != null) {
        when (isFrom) {

            AnalyticsEventType.SCREEN -> {
                // The selected value is appended to the screen name inside trackScreen.
                AnalyticsConfig.instance.trackScreen(context, screenName,selectedValue)
                if (context is Activity) {
                }
            }

            AnalyticsEventType.EVENT -> {

                // EVENT needs a bundle; without one nothing is sent. The "action" entry supplies
                // the event action.
                if (bundle != null) {
                    val action = bundle.getString("action")
                    AnalyticsConfig.instance.trackEvent(
                        context,
                        screenName,
                        action, selectedValue
                    )
                }
            }

            AnalyticsEventType.CAMPAIGN -> {
                AnalyticsConfig.instance.trackPageView(context, screenName, selectedValue)
            }

            else -> {
            }
        }
    }
}

/**
 *
 * extension property to convert [String] value given according to [Base64] type
 */
val String.toBase64: String
    get() {
        try {
            // Uses the platform default charset and NO_WRAP, so the output has no line breaks.
            return  Base64.encodeToString(this.toByteArray(),Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

/**
 *
 * @return: [Long] the given time with hour, minute, second and millisecond set to zero.
 */
fun Any.getUTCCollectionDateInMillis(millis:Long): Long {
    val modifiedCollectionDate: Calendar = Calendar.getInstance()
    // HOUR_OF_DAY is the 24-hour field, so an afternoon time ends up at midnight too; the local
    // time zone is used, not UTC.
    modifiedCollectionDate.clear()
    modifiedCollectionDate.timeInMillis = millis
    modifiedCollectionDate.set(Calendar.HOUR_OF_DAY, 0)
    modifiedCollectionDate.set(Calendar.MINUTE, 0)
    modifiedCollectionDate.set(Calendar.SECOND,0)
    modifiedCollectionDate.set(Calendar.MILLISECOND,0)

    val date: Date? = modifiedCollectionDate.time
    println("UTC Date :" + date)

    return modifiedCollectionDate.timeInMillis
}

/**
 * Extension to set a compound drawable on one side according to drawable position constant passed as the parameter.
 * @param resId : Int drawable resource id.
 * @param position : [DrawablePosition] enum data type to represent the drawable position.
 * */
fun TextView.setCompoundVectorDrawable(resId: Int,
                                               position: DrawablePosition) {
    // START and END map to the left and right slots of the non-relative setter, so they do not
    // flip in right-to-left layouts.
    val vectorDrawable = ContextCompat.getDrawable( this.context, resId)

    when(position){
        DrawablePosition.TOP -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, vectorDrawable, null, null)
        }

        DrawablePosition.START -> {
            this.setCompoundDrawablesWithIntrinsicBounds(vectorDrawable, null, null, null)
        }

        DrawablePosition.BOTTOM -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, vectorDrawable)

        }

        DrawablePosition.END -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, vectorDrawable, null)

        }
    }


}

 fun ChildItem.getImageSourceDataModel(loader: CdnImageUrlBuilder):ParcelableImageItem? {
    var item =  ParcelableImageItem()


    // The alternative image key wins when an alternative exists and has a key; otherwise the hero
    // image is used.
    if (this.alternative!=null &&!TextUtils.isEmpty(this.imageS3Key)) {
        // The S3 key goes into caption and the built URL into altText.
        item.caption = this.imageS3Key
        item.metaData = this.alternative?.home?.default?.heroImage?.heroImageMetadata
        item.altText = loader.buildUrl(this.imageS3Key!!)
        return item
    } else if (!TextUtils.isEmpty(this.heroImageS3Key)) {
        item.caption = this.heroImageS3Key
        item.metaData = this.heroImageMetadata
        item.altText = loader.buildUrl(this.heroImageS3Key!!)
        return item
    } else {
        // Null when neither key is present; callers must handle the missing image.
        return null

    }
}
