/*
 * ViewModel that loads a page of notifications and passes either the response or the error to its
 * base class through postData or postError.
 */
package com.bridenia.prothomalo.latest.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bridenia.oxygen.services.latest.NotificationService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.NotificationResponse
import com.bridenia.prothomalo.data.BaseViewModel

class NotificationViewModel : BaseViewModel<NotificationResponse>(MainApplication.getInstance()) {

    fun loadNotifications(limit: Int, offset: Int){
        // This uses the same pipeline as the collection load: network work on io, up to three
        // retries after a failure, and results delivered on the main thread.
        disposables.add(NotificationService.getInstance().getNotificationResponse(limit,offset)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: NotificationResponse ->
                    // Successful responses.
                    postData(response)
                }, { e: Throwable ->
                    // Errors.
                    logdExt("Collection response Error == $e")
                    postError(e)
                }))
    }

}
