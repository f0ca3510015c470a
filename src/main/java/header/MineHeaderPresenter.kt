/*
 * Shows a section row's header name as text, in its own view holder type. Any other item type
 * fails the cast in text.
 */
package header

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.SectionRow
import selector.TextPresenter

class MineHeaderViewHolder(view: TextView) : Presenter.ViewHolder(view)

class MineHeaderPresenter : TextPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = MineHeaderViewHolder(TextView(parent.context))

    override fun text(context: Context, item: Any?) = (item as SectionRow).headerItem.name
}
