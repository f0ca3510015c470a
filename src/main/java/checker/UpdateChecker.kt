/*
 * Exposes the version package's UpdateChecker under this package.
 */
package checker

typealias UpdateChecker = version.UpdateChecker
