/*
 * Holds the detail screen's state and loads it: fetches the detail, counts heat, works out the
 * resume point from the history, then publishes the chosen player index.
 */
package com.mibenex.tv.modules.videodetail.vm

import androidx.lifecycle.MutableLiveData
import app.history.HistoryHelper
import com.mibenex.tv.lib.base.BaseViewModel
import com.mibenex.tv.model.videodetail.LastHistoryInfoModel
import com.mibenex.tv.model.videodetailnormal.VodInfo
import request.RequestExecutor

class VideoDetailVm : BaseViewModel() {
    class VideoInfo(var vodId: Int = 0, var playerName: String? = null) {
        lateinit var vodDetail: VodInfo
    }

    val videoInfo = VideoInfo()
    var lastHistoryInfo = LastHistoryInfoModel()
    val playerIndexLiveData = MutableLiveData<Int>()

    suspend fun loadVideoData() {
        val params = mapOf("vod_id" to "${videoInfo.vodId}")
        // A response without data ends the load early, leaving vodDetail unset and
        // playerIndexLiveData empty.
        val vod = RequestExecutor.execute { videoDetailRes(params) }.data ?: return
        // The heat result is ignored, so a failed heat call does not stop the load.
        RequestExecutor.execute { videoHeatAdd(params) }
        lastHistoryInfo = HistoryHelper.initLastHistoryInfo(vod.players, vod.last_history, videoInfo.vodId)
        videoInfo.vodDetail = vod
        videoInfo.playerName = vod.players.find { it.index == lastHistoryInfo.playerIndex }?.name
        // Set last, so an observer that sees this value can read vodDetail and lastHistoryInfo.
        playerIndexLiveData.value = lastHistoryInfo.playerIndex
    }
}
