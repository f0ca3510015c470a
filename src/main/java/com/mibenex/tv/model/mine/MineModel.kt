/*
 * Item models for the rows of the mine page. Each MineModel subclass shows its title through
 * toString, which the default text of TextPresenter uses.
 */
package com.mibenex.tv.model.mine

import com.mibenex.tv.model.history.HistoryEntity

open class MineModel(private val title: String) {
    override fun toString() = title
}

class MineUserInfoModel : MineModel("登录")
class MineCollectionModel : MineModel("观看历史") {
    var historyList = emptyList<HistoryEntity>()
}
class MineMoreLineModel : MineModel("检查更新")
class MineLine1Model : MineModel("常用功能")
class MineAppModel : MineModel("应用")
class MineSettingsModel : MineModel("设置")
class MineAboutModel : MineModel("关于")
class MineVersionModel : MineModel("版本")

/**
 * Carries a loaded history list. Unlike MineCollectionModel, it has no title.
 */
class MineHistoryCollectionLoadFinishModel {
    var historyList = emptyList<HistoryEntity>()
}
