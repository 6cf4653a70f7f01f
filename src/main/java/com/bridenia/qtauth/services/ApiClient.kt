/*
 * Builds the Retrofit instance that the API services use. One shared OkHttp builder logs requests,
 * adds the cookie interceptor, routes TLS through TlsSocketFactory and sets 120-second timeouts. A
 * lenient Gson converter and an RxJava2 call adapter complete the setup. getRetrofit reads the
 * base URL from SessionStore on every call, and all of this state lives in the companion object,
 * shared across the process.
 */
package com.bridenia.qtauth.services

import app.common.ui.SessionStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ApiClient {
    companion object {
        private var retrofit: Retrofit? = null
        private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
            // BASIC logs only the request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }

        private val cookieInterceptor: SetCookieInterceptor = SetCookieInterceptor()
        private val httpClientBuilder = OkHttpClient.Builder().apply {
            addInterceptor(loggingInterceptor)
            addInterceptor(cookieInterceptor)
            // The platform's default trust manager, the same one TlsSocketFactory's context uses.
            sslSocketFactory(TlsSocketFactory(), TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }.trustManagers[0] as X509TrustManager)
            connectTimeout(120, TimeUnit.SECONDS)
            readTimeout(120, TimeUnit.SECONDS)
            writeTimeout(120, TimeUnit.SECONDS)
        }
        /**
         * Lenient parsing accepts JSON that strict Gson would reject, such as unquoted names or
         * single-quoted strings.
         */
        private val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

         // Rebuilds the client for the current base URL when one is set
         fun getRetrofit(): Retrofit {
             if (SessionStore.accessor.baseUrl != null) {
                 // Each call that finds a base URL builds a fresh OkHttpClient and Retrofit and
                 // replaces the cached one. Callers still holding an older instance keep its old
                 // base URL.
                 retrofit = Retrofit.Builder()
                         .baseUrl(SessionStore.accessor.baseUrl!!)
                         .client(httpClientBuilder.build())
                         .addConverterFactory(GsonConverterFactory.create(gson))
                         .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                         .build()
             }
            // When baseUrl is null, the last built instance is returned. If none was ever built,
            // this cast throws.
            return retrofit as Retrofit
        }

    }
}
