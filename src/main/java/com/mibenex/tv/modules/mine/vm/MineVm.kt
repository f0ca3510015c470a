/*
 * Backs the personal "mine" screen. init starts two independent coroutines in viewModelScope: one
 * checks the user-info request and clears the local login state when it fails, and the other loads
 * up to three history entries into historyLiveData. refreshHistory repeats only the history load
 * and publishes a fresh model each time.
 */
package com.mibenex.tv.modules.mine.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.tencent.mmkv.MMKV
import com.mibenex.tv.lib.base.BaseViewModel
import com.mibenex.tv.model.mine.MineHistoryCollectionLoadFinishModel
import app.history.HistoryHelper
import kotlinx.coroutines.launch
import login.LoginSession
import request.RequestExecutor
import session.SessionGuard

class MineVm : BaseViewModel() {

    val historyLiveData = MutableLiveData<MineHistoryCollectionLoadFinishModel>()

    fun init() {
        viewModelScope.launch {
            val info = RequestExecutor.execute { ApiClient.get().getUserInfo() }
            // When the user-info request fails, the session and both stored login keys are cleared
            // before SessionGuard.check is called.
            if (!info.isSuccess) {
                LoginSession.instance.clear()
                MMKV.defaultMMKV().remove("last_user_info")
                MMKV.defaultMMKV().remove("last_login_token")
                SessionGuard.check()
            }
        }
        // This runs in parallel with the user-info coroutine, so the two can finish in either
        // order.
        viewModelScope.launch {
            val r = HistoryHelper.listWithLimit(3)
            val m = MineHistoryCollectionLoadFinishModel()
            if (r.isSuccess) {
                m.historyList = r.data ?: emptyList()
            }
            // The model is posted even when the load fails, so observers get one update per load.
            historyLiveData.value = m
        }
    }

    fun refreshHistory() {
        viewModelScope.launch {
            val r = HistoryHelper.listWithLimit(3)
            val m = MineHistoryCollectionLoadFinishModel()
            // Unlike init, a failed load here sets historyList to an empty list instead of leaving
            // the model's default.
            m.historyList = if (r.isSuccess) {r.data ?: emptyList()} else {emptyList()}
            historyLiveData.value = m
        }
    }
}
