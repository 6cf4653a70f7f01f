/*
 * Runs a paged story search of 20 results a page and posts the results or the error to
 * BaseViewModel's LiveData.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import com.bridenia.oxygen.models.search.AdvancedSearchStoryResults
import com.bridenia.oxygen.services.StoryListService
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchStoryViewModel(application: Application = MainApplication.getInstance()) : BaseViewModel<AdvancedSearchStoryResults>(application) {

    fun searchStories(searchTerm: String, page: Int) {
        // retry sits after observeOn but still resubscribes the whole chain, so the request runs
        // again on the IO scheduler.
        disposables.add(StoryListService.getInstance()?.getSearchStoryListResponse(searchTerm, page = page, count = 20)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.retry(3)?.subscribe({ postData(it) }, { postError(it) })!!)
    }
}
