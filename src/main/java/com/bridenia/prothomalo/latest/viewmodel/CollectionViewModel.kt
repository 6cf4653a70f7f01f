/*
 * ViewModel that loads one page of a fixed collection and passes either the response or the error
 * to its base class through postData or postError. The factory sets the slug once, and each
 * loadCollection call starts its own request.
 */
package com.bridenia.prothomalo.latest.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import com.bridenia.oxygen.services.latest.CollectionService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.data.BaseViewModel

class CollectionViewModel(private val collectionSlug: String) : BaseViewModel<CollectionResponse>(MainApplication.getInstance()) {

    fun loadCollection(limit: Int, offset: Int){
        // The request runs on the io scheduler. After a failure it is resubscribed up to three
        // more times, four attempts in all, and only then does the error reach postError on the
        // main thread. The subscription is kept in disposables.
        disposables.add(CollectionService.getInstance().getCollectionResponse(collectionSlug,limit,offset,"id,hero-image-s3-key,sections,headline,authors,created-at,hero-image-caption,story-content-id,alternative,hero-image-metadata,slug,last-published-at,published-at,first-published-at,story-template,subheadline,author-name,access-level-values,access,url,story-template,,metadata,tags")
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: CollectionResponse ->
                    // Successful responses.
                    postData(response)
                }, { e: Throwable ->
                    // Errors.
                    logdExt("Collection response Error == $e")
                    postError(e)
                }))
    }

}
