/*
 * Keeps at most one loading dialog across the app, and shows toasts on the application context.
 */
package dialog

import android.app.*
import android.widget.Toast
import com.mibenex.tv.App

object DialogHelper {
    private var loading: Dialog? = null

    fun showLoading(activity: Activity) {
        // Any earlier dialog is closed first, so repeated shows never stack.
        dismissLoading()
        loading = ProgressDialog.show(activity, null, "加载中…")
    }

    fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    fun dismiss() = dismissLoading()

    fun showToast(msg: String) = Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()

    fun showMessage(msg: String) = showToast(msg)
}
