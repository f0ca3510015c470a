/*
 * Runs a request and turns any failure into a BaseResponse with code 0 and the exception text as
 * its message.
 */
package app.request

import com.mibenex.tv.model.common.BaseResponse
import kotlin.coroutines.cancellation.CancellationException

object NetworkExecutor {
    suspend fun <T> execute(call: suspend () -> BaseResponse<T>): BaseResponse<T> = try {
        call()
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates.
        throw e
    } catch (e: Exception) {
        BaseResponse(0, "$e", null)
    }
}
