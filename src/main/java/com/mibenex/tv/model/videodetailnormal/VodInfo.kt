/*
 * Video detail payload with its player sources and their sections. The collect flag is the only
 * mutable field and is changed through set_collect.
 */
package com.mibenex.tv.model.videodetailnormal

import com.mibenex.tv.model.history.HistoryEntity

class VodInfo(
    val vod_id: Int,
    val vod_name: String,
    val vod_pic: String,
    private var is_collect: Int,
    val players: List<VodUrlWithPlayer>,
    val last_history: HistoryEntity?
) {
    /**
     * CollectDialog reads the value 1 as collected.
     */
    fun is_collect() = is_collect

    fun set_collect(collect: Int) { is_collect = collect }
}

data class VodUrlWithPlayer(val code: String, val index: Int, val source: List<VodUrl>, val name: String)

data class VodUrl(val name: String, val index: Int, val url: String)
