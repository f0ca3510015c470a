/*
 * Top-level shortcut that resolves to the shared ApiClient service on each access.
 */
package app.api

import api.ApiClient

val service get() = ApiClient.get()
