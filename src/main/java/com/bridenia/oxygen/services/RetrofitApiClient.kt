/*
 * Builds Retrofit instances on one shared OkHttp builder with a TLS socket factory and a 30-second
 * connect timeout, and keeps the latest instance for later callers.
 */
package com.bridenia.oxygen.services

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.bridenia.qtauth.services.TlsSocketFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitApiClient {




    companion object{

        private var retrofit: Retrofit? = null

        private var httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        .also { it.level = HttpLoggingInterceptor.Level.BODY }

            /**
             * The with block returns the builder from connectTimeout, the same one the TLS factory
             * was applied to, and each build() makes a new OkHttpClient from it.
             */
            var builder: OkHttpClient.Builder = with(OkHttpClient().newBuilder()) {

              TlsSocketFactory().let { this.sslSocketFactory(it, it.trustManager) }
                  .connectTimeout(30, TimeUnit.SECONDS)

          }





        /**
         * A non-null baseUrl builds a fresh Retrofit that replaces the stored one; a null baseUrl
         * returns the last one built, and the cast throws if there is none yet.
         */
        fun getRetrofitApiClient(baseUrl: String?): Retrofit {

            if (baseUrl != null) {
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()

            }
            return retrofit as Retrofit
        }

    }



}
