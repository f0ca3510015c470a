/*
 * Shows the about row as plain text, using the label behaviour inherited from TextPresenter.
 */
package about

import com.mibenex.tv.modules.main.MainActivity
import selector.TextPresenter

class MineAboutPresenter(mainActivity: MainActivity) : TextPresenter()
