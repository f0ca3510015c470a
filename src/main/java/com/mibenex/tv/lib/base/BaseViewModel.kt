/*
 * Base view model that runs requests through NetworkExecutor and reports loading and errors to the
 * screen as LiveData events. request posts the show-loading event, awaits the call, posts dismiss,
 * and passes the response to the callback. When the code is not success, it then posts the message
 * as an error event.
 */
package com.mibenex.tv.lib.base

import android.app.Activity
import androidx.lifecycle.*
import app.request.NetworkExecutor
import com.mibenex.tv.model.common.BaseResponse
import dialog.DialogHelper

fun interface RequestCallback<T> {
    fun onResult(res: BaseResponse<T>)
}

open class BaseViewModel : ViewModel() {
    val uiChange = UiChange()

    class UiChange {
        val showLoadingEvent = MutableLiveData<Any?>()
        val dismissLoadingEvent = MutableLiveData<Any?>()
        val errorEvent = MutableLiveData<String>()

        // Only the loading events are wired here; each screen observes errorEvent itself.
        fun observe(owner: LifecycleOwner, activity: Activity) {
            showLoadingEvent.observe(owner) { DialogHelper.showLoading(activity) }
            dismissLoadingEvent.observe(owner) { DialogHelper.dismissLoading() }
        }
    }

    suspend fun <T> request(fetch: suspend () -> BaseResponse<T>, callback: RequestCallback<T>, showLoadingDialog: Boolean) {
        // Setting value must happen on the main thread, so request has to run there.
        if (showLoadingDialog) uiChange.showLoadingEvent.value = null
        val res = NetworkExecutor.execute(fetch)
        if (showLoadingDialog) uiChange.dismissLoadingEvent.value = null
        callback.onResult(res)
        if (!res.isSuccess) uiChange.errorEvent.value = res.msg
    }
}
