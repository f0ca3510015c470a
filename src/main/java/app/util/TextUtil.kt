/*
 * Gives Android's TextUtils a local name in this package.
 */
package app.util

typealias TextUtil = android.text.TextUtils
