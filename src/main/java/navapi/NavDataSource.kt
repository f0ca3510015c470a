/*
 * Access point that returns the shared API service for navigation data.
 */
package navapi

import api.ApiClient

object NavDataSource {
    fun api() = ApiClient.get()
}
