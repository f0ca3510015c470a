/*
 * Dialog showing the video's title and collected state, read from the view model when the dialog
 * is created. It passes its dismissal on to the given listener.
 */
package dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.mibenex.tv.modules.videodetail.vm.VideoDetailVm

class CollectDialog(private val viewModel: VideoDetailVm, private val listener: DialogInterface.OnDismissListener) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?) = viewModel.videoInfo.vodDetail.let {
        // Only 1 counts as collected; any other value shows 未收藏.
        AlertDialog.Builder(context).setTitle(it.vod_name).setMessage(if (it.is_collect() == 1) "已收藏" else "未收藏").create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener.onDismiss(dialog)
    }
}
