/*
 * Renders the history row as a horizontal strip with one clickable title per history entry. Each
 * title opens that video's detail screen.
 */
package collection

import android.view.ViewGroup
import android.widget.LinearLayout
import com.mibenex.tv.model.mine.MineCollectionModel
import router.Navigator
import selector.*

class MineCollectionPresenter : TextPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(LinearLayout(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val row = viewHolder.view as LinearLayout
        // Bound views get reused, so old children are cleared before the current list is added.
        row.removeAllViews()
        for (history in (item as MineCollectionModel).historyList) {
            row.addView(textView(row.context, history.vod_name) { Navigator.toVideoDetail(it.context, history.vod_id) })
        }
    }
}
