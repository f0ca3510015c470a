/*
 * Fetches the latest version and compares its code with the installed one. A failed fetch counts
 * as code 0, so it reports no update.
 */
package version

import android.content.Context
import api.ApiClient
import com.mibenex.tv.model.common.VersionModel
import request.RequestExecutor

object UpdateChecker {
    var latest: VersionModel? = null

    suspend fun checkUpdate(context: Context): Boolean {
        latest = RequestExecutor.execute { ApiClient.get().latestVersion() }.data
        return (latest?.version_code ?: 0) > context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    /**
     * check is true when no newer version exists.
     */
    suspend fun check(context: Context) = !checkUpdate(context)
}
