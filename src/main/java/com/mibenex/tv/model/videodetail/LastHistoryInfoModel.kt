/*
 * Resume point of a video, with player, section and time defaulting to zero, plus the body sent
 * when syncing offline history.
 */
package com.mibenex.tv.model.videodetail

import com.mibenex.tv.model.history.HistoryEntity

data class LastHistoryInfoModel(val playerIndex: Int = 0, val sectionIndex: Int = 0, val watchTime: Long = 0)

data class SyncOfflineHistoryRequest(val list: List<HistoryEntity>, val network_type: String)
