/*
 * Suspending presenter extension that shows a loading dialog, checks for a newer version, reports
 * the outcome, then dismisses the dialog.
 */
package update

import dialog.DialogHelper
import version.UpdateChecker

suspend fun MineMoreLinePresenter.checkForUpdate() {
    DialogHelper.showLoading(mainActivity)
    val isNewVersion = UpdateChecker.checkUpdate(mainActivity)
    if (isNewVersion) {
        DialogHelper.showMessage("发现新版本")
    } else {
        DialogHelper.showMessage("您的软件已经是最新版本")
    }
    DialogHelper.dismiss()
}
