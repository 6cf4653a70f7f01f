/*
 * Builds a Retrofit for OxygenConstants.BASE_URL whose OkHttp client keeps a 5 MB disk cache in
 * the app cache directory and rewrites each request's Cache-Control header by connectivity.
 * Online, a response may be reused for 30 seconds; offline, only cached copies are served. The
 * client is built once per instance, so every Retrofit from one instance shares its cache.
 */
package com.bridenia.oxygen.services

import android.content.Context

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.qtauth.services.TlsSocketFactory
import app.common.ui.NetworkUtils

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitCacheApiClient(context: Context) {

    private var retrofit: Retrofit? = null

    companion object {
        private const val cacheSize: Long = 5 * 1024 * 1024 // 5 MB
    }

    private val mContext: Context = context
    private val httpCache: Cache = Cache(mContext.cacheDir, cacheSize)

    private var httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().also {
        it.level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Added as an application interceptor, so the OkHttp cache sees the header set here when it
     * chooses between the network and a stored response.
     */
    private val cacheInterceptor = { chain: Interceptor.Chain ->
        var request = chain.request()

        // if there is internet get from Server
        request = if (NetworkUtils.isNetworkConnected(mContext)) {
            request.newBuilder().header("Cache-Control", "public, max-age=" + 30).build()
        }

        // if there is no internet get from cache
        else {
            // With only-if-cached, OkHttp skips the network and answers 504 when nothing usable is
            // cached; max-stale is given TimeUnit.DAYS.toMillis(2), which is 172800000.
            request.newBuilder().header(
                "Cache-Control",
                "public, only-if-cached, max-stale=" + TimeUnit.DAYS.toMillis(2)
            ).build()
        }

        chain.proceed(request)

    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().run {
        cache(httpCache)
        addInterceptor(cacheInterceptor)
        // For logging apis
        addInterceptor(httpLoggingInterceptor)
        TlsSocketFactory().let { sslSocketFactory(it, it.trustManager) }
            .connectTimeout(30, TimeUnit.SECONDS)
        build()
    }

    /**
     * A null BASE_URL returns the previously built instance, and the cast throws if none exists
     * yet.
     */
    fun getRetrofitApiClient(): Retrofit {

        if (OxygenConstants.BASE_URL != null) {
            retrofit = Retrofit.Builder()
                .baseUrl(OxygenConstants.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit as Retrofit
    }
}
