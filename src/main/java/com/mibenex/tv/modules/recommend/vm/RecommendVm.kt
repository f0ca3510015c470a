/*
 * Loads the recommendation screen. init raises the loading event, then starts three requests at
 * once: advert type 2, recommendations, and the single latest history entry. It posts one
 * RecommendLoadFinishModel holding only the parts that succeeded with non-null data.
 */
package com.mibenex.tv.modules.recommend.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.mibenex.tv.lib.base.BaseViewModel
import com.mibenex.tv.model.recommend.RecommendLoadFinishModel
import app.history.HistoryHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import request.RequestExecutor

class RecommendVm : BaseViewModel() {
    val recommendLiveData = MutableLiveData<RecommendLoadFinishModel>()
    fun init() {
        viewModelScope.launch {
            // Assigning null still notifies showLoadingEvent observers; the value carries no data.
            uiChange.showLoadingEvent.value = null
            // 三个独立请求并发执行，通过 await 收集结果
            val advertDef = async { RequestExecutor.execute { ApiClient.get().getAdvert(2) } }
            val recDef = async { RequestExecutor.execute { ApiClient.get().getRecommendation() } }
            val histDef = async { HistoryHelper.listWithLimit(1) }

            // Awaiting in sequence does not serialise the requests because all three were already
            // started, so the wait is about as long as the slowest one.
            val advertRes = advertDef.await()
            val recRes = recDef.await()
            val histRes = histDef.await()

            val m = RecommendLoadFinishModel()
            if (advertRes.isSuccess && advertRes.data != null) {
                m.advertData = advertRes.data
            }
            // With a limit of 1, index 0 is the only possible entry, and an empty list leaves
            // historyEntity unset.
            if (histRes.isSuccess && histRes.data != null && histRes.data.isNotEmpty()) {
                m.historyEntity = histRes.data[0]
            }
            if (recRes.isSuccess && recRes.data != null) {
                m.indexRecommendData = recRes.data
            }
            // Parts whose request failed stay at the model defaults, so observers must handle
            // partial data.
            recommendLiveData.value = m
        }
    }
}
