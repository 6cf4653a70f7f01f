/*
 * Reports whether the device has an active network connection, and answers false when no network
 * is known or the lookup fails.
 */
package app.common.ui

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private val TAG = NetworkUtils::class.java.simpleName

    fun isNetworkConnected(context: Context): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A null active network throws here and lands in the catch, which gives false.
            activeNetworkInfo.isConnectedOrConnecting
        } catch (e: Exception) {
            false
        }
    }
}
