/*
 * User row: shows the nickname when logged in and 登录 otherwise. A click opens login only while
 * logged out.
 */
package userinfo

import android.app.Activity
import android.content.Context
import android.view.View
import login.LoginSession
import router.Navigator
import selector.TextPresenter
import user.UserManager

class MineUserInfoPresenter : TextPresenter() {
    override fun text(context: Context, item: Any?) =
        if (UserManager.isLoggedIn()) LoginSession.instance.userInfo?.nickname else "登录"

    override fun onClick(view: View) {
        // The cast requires the view to sit in an Activity context.
        if (!UserManager.isLoggedIn()) Navigator.toLogin(view.context as Activity)
    }
}
