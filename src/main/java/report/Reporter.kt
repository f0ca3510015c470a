/*
 * Sends an error_reset report event and returns the wrapped response.
 */
package report

import api.ApiClient
import request.RequestExecutor

object Reporter {
    suspend fun run() = RequestExecutor.execute { ApiClient.get().report(mapOf("event" to "error_reset")) }
}
