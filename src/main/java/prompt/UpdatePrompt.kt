/*
 * Shows a new-version dialog naming the version UpdateChecker fetched last.
 */
package prompt

import android.app.*
import version.UpdateChecker

object UpdatePrompt {
    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(UpdateChecker.latest?.version_name).show()
    }
}
