package header

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import selector.TextPresenter

class MineHeaderViewHolder(view: TextView) : Presenter.ViewHolder(view)

class MineHeaderPresenter : TextPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = MineHeaderViewHolder(TextView(parent.context))
}
