/*
 * Holds the main screen's navigation list and starts its startup work. init starts three
 * independent coroutines: loading the nav list, an update check, and an offline-history sync
 * followed by a remote sync on IO. initErrorReset runs reporting and then prefetch on IO, one
 * after the other, and then reloads the list.
 */
package com.mibenex.tv.modules.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import checker.UpdateChecker
import com.mibenex.tv.lib.base.BaseViewModel
import com.mibenex.tv.model.main.model.NavModel
import com.mibenex.tv.modules.main.MainActivity
import app.history.HistoryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navapi.NavDataSource
import prefetch.Prefetcher
import prompt.UpdatePrompt
import report.Reporter
import sync.RemoteSync

class MainVm : BaseViewModel() {

    val navs = MutableLiveData<List<NavModel>>()
    /**
     * Defaults to 1, which in the list loadNavList builds is the fixed entry with id -1.
     */
    var selectedIndex = 1


    fun initErrorReset() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { Reporter.run() }
            withContext(Dispatchers.IO) { Prefetcher.prefetch() }
            // Runs only after both IO steps above have returned.
            loadNavList(this@MainVm)
        }
    }




    fun init(activity: MainActivity) {
        viewModelScope.launch { loadNavList(this@MainVm) }
        // Show the update prompt when the check returns false
        viewModelScope.launch { if (!UpdateChecker.check(activity)) UpdatePrompt.show(activity) }
        // Offline history is synced before the remote sync starts, since both run in order in this
        // one coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            HistoryHelper.syncOfflineHistory()
            RemoteSync.sync()
        }
    }


    // Fixed entries first; the fetched navs are added by the callback
    private suspend fun loadNavList(vm: MainVm) {
        val list = mutableListOf<NavModel>()
        list.add(NavModel(-2, "我的"))
        list.add(NavModel(-1, "推荐"))

        vm.request(
            fetch = { NavDataSource.api().fetchNavs() },
            callback = NavListCallback(list, vm),
            showLoadingDialog = true
        )
    }
}
