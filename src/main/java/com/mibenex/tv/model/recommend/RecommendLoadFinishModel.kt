/*
 * Data the recommend page renders: adverts, an optional last-watched entry, then recommended
 * videos. Each stays empty or null until filled.
 */
package com.mibenex.tv.model.recommend

import com.mibenex.tv.model.history.HistoryEntity
import com.mibenex.tv.model.videodetailnormal.VodInfo

data class AdvertModel(val name: String)

class RecommendLoadFinishModel {
    var advertData = emptyList<AdvertModel>()
    var historyEntity: HistoryEntity? = null
    var indexRecommendData = emptyList<VodInfo>()
}
