/*
 * Shows the settings row as plain text, using inherited defaults.
 */
package settings

import selector.TextPresenter

class MineSettingsPresenter : TextPresenter()
