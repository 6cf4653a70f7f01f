/*
 * Requests a page of the user's comments with an account id and a token, then posts the response
 * or the error to BaseViewModel's LiveData. After posting, it walks the comment data only to log
 * each body operation's insert value.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.oxygen.models.mycomments.MyComments
import com.bridenia.oxygen.services.mycomments.MyCommentsService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCommentsViewModel(mApplication: Application = MainApplication.getInstance()) : BaseViewModel<MyComments>(mApplication) {
    private var service = MyCommentsService.getInstance()
    fun loadMyComments(accountId: String?, token: String?, page: Int) {
        // No retry is applied. The nullable accountId and token are passed on as given.
        disposables.add(service.getMyComments(accountId = accountId, genericToken = token, page = page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            myComments ->
            postData(myComments)
            // Logging runs after postData, on the main thread, and skips comments whose
            // attributes, body or ops are null.
            myComments.data?.forEach { commentData ->
                commentData.attributes?.body?.ops?.forEach { bodyOperation ->
                    logdExt("insert value ===  ${bodyOperation.insert}")
                }

            }
        }, { error ->
            postError(error)
            logdExt("error from my comments is == " + error.message)

        }))

    }

    class MyCommentsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyCommentsViewModel() as T
        }

    }
}
