/*
 * Exposes the dialog package's DialogHelper under this package.
 */
package ui

typealias DialogHelper = dialog.DialogHelper
