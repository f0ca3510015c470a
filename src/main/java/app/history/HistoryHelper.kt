/*
 * Reads and writes viewing history, choosing per call between the remote service and the local
 * history DAO. Every function checks NetworkUtil.isConnected() and AppMode.isOffline(): when
 * online it calls the service through NetworkExecutor, and otherwise it uses DatabaseHolder's DAO
 * on Dispatchers.IO. saveHistoryOffline writes local rows stamped with the current time.
 * syncOfflineHistory later uploads the rows newer than a timestamp kept in MMKV.
 * initLastHistoryInfo turns a history record into player and section indices for resuming
 * playback.
 */
package app.history

import app.api.service
import app.common.AppMode
import app.common.NetworkUtil
import app.database.DatabaseHolder
import app.request.NetworkExecutor
import app.util.TextUtil
import com.tencent.mmkv.MMKV
import com.mibenex.tv.model.common.BaseResponse
import com.mibenex.tv.model.history.HistoryEntity
import com.mibenex.tv.model.videodetail.LastHistoryInfoModel
import com.mibenex.tv.model.videodetail.SyncOfflineHistoryRequest
import com.mibenex.tv.model.videodetailnormal.VodInfo
import com.mibenex.tv.model.videodetailnormal.VodUrlWithPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HistoryHelper {
    /**
     * 同步离线数据
     */
    suspend fun syncOfflineHistory() {
        if (!NetworkUtil.isConnected() || AppMode.isOffline()) {
            return
        }
        // The DAO returns all rows and the time filter below is applied in memory, so the full
        // table is read on every sync.
        val lastSyncTime = MMKV.defaultMMKV().getLong("last_sync_offline_video_play_time", 0L)
        // 读取上次同步之后的本地记录
        val data = withContext(Dispatchers.IO) {
            // Only rows saved after the last successful sync are sent; 0 (none yet) selects all.
            DatabaseHolder.db.historyDao().getAll().filter { it.time > lastSyncTime }
        }
        // When there are no newer rows, no request is sent and the stored timestamp stays as it
        // is.
        if (data.isEmpty()) {
            return
        }
        val res = NetworkExecutor.execute {
            val request = SyncOfflineHistoryRequest(
                list = data,
                network_type = NetworkUtil.networkType()
            )
            service.syncOfflineHistory(request)
        }
        // The timestamp moves forward only on success, so rows from a failed upload are sent again
        // on the next call. The stored value is the time after the request, not the newest row's
        // time.
        if (res.isSuccess) {
            MMKV.defaultMMKV().putLong("last_sync_offline_video_play_time", System.currentTimeMillis())
        }
    }

    suspend fun initLastHistoryInfo(
        videoUrls: List<VodUrlWithPlayer>,
        historyEntity: HistoryEntity?,
        vodId: Int
    ): LastHistoryInfoModel {
        var lastHistory = historyEntity
        // When online, the caller's historyEntity is used as given. When offline, it is replaced
        // by the local row for vodId, which may be null.
        if (!NetworkUtil.isConnected() || AppMode.isOffline()) {
            lastHistory = withContext(Dispatchers.IO) {
                DatabaseHolder.db.historyDao().findByVodId(vodId)
            }
        }
        if (lastHistory == null) {
            return LastHistoryInfoModel()
        }
        var lastPlayerIndex = 0
        var lastSectionIndex = 0
        var watchTime = 0L
        // Only the first player whose code matches is used. With no match, all three values stay
        // 0, so playback resumes at player 0, section 0, time 0.
        val findPlayerList = videoUrls.filter { it.code == lastHistory.player_code }
        if (findPlayerList.isNotEmpty()) {
            lastPlayerIndex = findPlayerList[0].index
            watchTime = lastHistory.watch_time

            val sourceList = findPlayerList[0].source
            // A matched player with no sources gives the default model, and the watch time found
            // above is dropped.
            if (sourceList.isEmpty()) {
                return LastHistoryInfoModel()
            }
            // The section is matched by name first, and the saved video_section_index is used only
            // when no source has that name.
            val vodUrl = sourceList.filter { it.name == lastHistory.video_section_name }
            lastSectionIndex = if (vodUrl.isNotEmpty()) {
                vodUrl[0].index
            } else {
                lastHistory.video_section_index
            }
        }
        return LastHistoryInfoModel(
            playerIndex = lastPlayerIndex,
            sectionIndex = lastSectionIndex,
            watchTime = watchTime
        )
    }

    /**
     * 执行下方逻辑
     * 远程接口执行: 获取追播列表
     * 数据库: 获取追播列表
     */
    suspend fun list(page: Int): BaseResponse<List<HistoryEntity>>? {
        return if (NetworkUtil.isConnected() && !AppMode.isOffline()) {
            val params = mapOf(
                "pg" to page.toString()
            )
            NetworkExecutor.execute {
                service.getHistoryList(params)
            }
        } else { //断网环境取本地数据库数据
            // Offline, the page is ignored: all local rows come back in one response with code 1
            // and an empty message.
            withContext(Dispatchers.IO) {
                val result = DatabaseHolder.db.historyDao().getAll()
                BaseResponse(1, "", data = result)
            }
        }
    }

    suspend fun listWithLimit(limit: Int): BaseResponse<List<HistoryEntity>> {
        // Online requests always ask for page 1, and offline the DAO applies the same limit.
        return if (NetworkUtil.isConnected() && !AppMode.isOffline()) {
            val params = mapOf(
                "pg" to "1",
                "limit" to limit.toString()
            )
            NetworkExecutor.execute { service.getHistoryList(params) }
        } else withContext(Dispatchers.IO) {
            val data = DatabaseHolder.db.historyDao().getWithLimit(limit)
            BaseResponse(1, "", data = data)
        }
    }

    /**
     * 删除追播
     * 执行下方逻辑
     * 远程接口执行: 删除追播
     * 数据库: 删除追播
     */
    suspend fun removeById(id: Int) {
        // The local delete happens only when offline, but the remote removal below runs either
        // way.
        if (!NetworkUtil.isConnected() || AppMode.isOffline()) {
            withContext(Dispatchers.IO) {
                DatabaseHolder.db.historyDao().deleteById(id)
            }
        }
        val params = mapOf("id" to id.toString())
        NetworkExecutor.execute {
            service.removeHistory(params)
        }
    }

    /**
     * 执行下方逻辑
     * 数据库: 添加或更新追播
     */
    suspend fun saveHistoryOffline(
        vodInfo: VodInfo, //当前播放的源
        index: Int, //当前源的第N集
        currentPos: Long, //当前播放位置
        duration: Long, //当前播放时长
        selectPlayer: VodUrlWithPlayer, //当前播放的播放器
        sectionName: String //当前源的第N集的名称
    ) {
        if (duration == 0L) { //没有时长就不记录历史
            return
        }
        if (TextUtil.isEmpty(vodInfo.vod_name)) {
            return
        }
        // The time field is System.currentTimeMillis(). syncOfflineHistory compares it with its
        // stored timestamp to decide what to upload.
        val historyParams = HistoryEntity(
            vodInfo.vod_id,
            vodInfo.vod_name,
            System.currentTimeMillis(),
            currentPos,
            duration,
            vodInfo.vod_pic,
            sectionName,
            index,
            selectPlayer.code
        )

        withContext(Dispatchers.IO) {
            // Each vod_id has at most one row here: it is looked up first, then inserted or
            // overwritten.
            val history = DatabaseHolder.db.historyDao().findByVodId(historyParams.vod_id)
            if (history == null) {
                DatabaseHolder.db.historyDao().insert(historyParams)
            } else {
                DatabaseHolder.db.historyDao().update(historyParams)
            }
        }

    }
}
