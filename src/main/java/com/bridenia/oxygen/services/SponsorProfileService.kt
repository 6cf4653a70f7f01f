/*
 * Lazily created singleton that holds a SponsorProfileApiService proxy and hands out its entity
 * requests.
 */
package com.bridenia.oxygen.services

import io.reactivex.Flowable

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.collection.Entity

class SponsorProfileService private constructor() {

        companion object {

            private var sponsorProfileService: SponsorProfileService? = null

            private var sponsorProfileApiService: SponsorProfileApiService? = null

            /**
             * Locking on the companion object makes the first access create the service and proxy
             * exactly once; that call also replaces the Retrofit stored in RetrofitApiClient.
             */
            val instance: SponsorProfileService
                get() {

                    synchronized(this) {

                        if (sponsorProfileService == null) {

                            sponsorProfileService = SponsorProfileService()

                            sponsorProfileApiService = RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL)
                                .create(SponsorProfileApiService::class.java)
                        }

                        return sponsorProfileService!!
                    }
                }

        }

    /**
     * Returns null instead of a request when storyId is null or the proxy has not been set, so
     * callers must check before subscribing.
     */
    fun checkImageUrl( storyId: String?): Flowable<Entity>? {

        if (storyId != null && sponsorProfileApiService != null) {

            return sponsorProfileApiService!!.getSponsorImage(storyId)
        }
        return null
    }


}
