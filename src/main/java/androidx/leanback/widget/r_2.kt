package androidx.leanback.widget

import com.mibenex.tv.model.mine.MineModel

class r_2(title: String) : MineModel(title)
