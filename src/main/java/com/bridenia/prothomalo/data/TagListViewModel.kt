/*
 * Looks up tags that match a search term, 20 per page, and posts the response or the error to
 * BaseViewModel's LiveData.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import com.bridenia.oxygen.models.TagListResponse
import com.bridenia.oxygen.services.StoryListService
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TagListViewModel(application: Application = MainApplication.getInstance()) : BaseViewModel<TagListResponse>(application) {

    fun loadTags(searchTerm: String, pageNumber: Int) {
        // Dispose earlier requests before starting a new one
        disposables.clear()
        disposables.add(StoryListService.getInstance()?.getTagListResponse(searchTerm, pageNumber, 20)?.subscribeOn(Schedulers.io())?.retry(3)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ data -> postData(data) }, { t: Throwable ->
            postError(t)
        })!!)
    }

}
