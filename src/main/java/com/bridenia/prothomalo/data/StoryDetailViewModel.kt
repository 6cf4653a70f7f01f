/*
 * Loads one story by slug and posts it or the error to BaseViewModel's LiveData. The nested
 * factory creates it with the default application.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.oxygen.models.story.StoryResponse
import com.bridenia.oxygen.services.StoryDetailService
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StoryDetailViewModel(application: Application = MainApplication.getInstance()) : BaseViewModel<StoryResponse>(application) {

    class StoryDetailViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StoryDetailViewModel() as T
        }

    }

    fun loadStoryDetail(slug: String) {
        // The slug is passed as the url argument, and retry(3) allows four attempts. No nullable
        // calls are chained here, so the subscription is added directly.
        disposables.add(StoryDetailService.getInstance().getStoryDetailResponse(url = slug).subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe({ postData(it) }, { error ->
            postError(error)
        }))
    }
}
