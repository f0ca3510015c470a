/*
 * Exposes NetworkExecutor under the name RequestExecutor in this package.
 */
package request

typealias RequestExecutor = app.request.NetworkExecutor
