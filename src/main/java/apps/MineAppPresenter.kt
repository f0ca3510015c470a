/*
 * Shows the app entry row as plain text, using inherited defaults.
 */
package apps

import selector.TextPresenter

class MineAppPresenter : TextPresenter()
