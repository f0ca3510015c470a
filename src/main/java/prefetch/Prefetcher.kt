/*
 * When a token is stored, refreshes the user info and saves it under that token. A failed fetch
 * leaves the session unchanged.
 */
package prefetch

import api.ApiClient
import login.LoginSession
import request.RequestExecutor

object Prefetcher {
    suspend fun prefetch() {
        val token = LoginSession.instance.token ?: return
        RequestExecutor.execute { ApiClient.get().getUserInfo() }.data?.let { LoginSession.instance.save(token, it) }
    }
}
