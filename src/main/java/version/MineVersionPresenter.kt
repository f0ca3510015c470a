/*
 * Shows 版本 followed by the installed package's version name.
 */
package version

import android.content.Context
import selector.TextPresenter

class MineVersionPresenter : TextPresenter() {
    override fun text(context: Context, item: Any?) =
        "版本 " + context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
