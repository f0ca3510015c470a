/*
 * Update check row. A click starts the check in the main activity's lifecycle scope, so the check
 * is cancelled if that activity is destroyed.
 */
package update

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mibenex.tv.modules.main.MainActivity
import kotlinx.coroutines.launch
import selector.TextPresenter

class MineMoreLinePresenter(context: Context, val mainActivity: MainActivity) : TextPresenter() {
    override fun onClick(view: View) {
        mainActivity.lifecycleScope.launch { checkForUpdate() }
    }
}
