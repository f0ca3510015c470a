/*
 * Row presenter whose label comes from the item's toString.
 */
package line

import android.content.Context
import com.mibenex.tv.modules.main.MainActivity
import selector.TextPresenter

class MineLinePresenter(context: Context, mainActivity: MainActivity) : TextPresenter()
