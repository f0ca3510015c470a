/*
 * Exposes NetworkExecutor under this package as RequestExecutor.
 */
package network

typealias RequestExecutor = app.request.NetworkExecutor
