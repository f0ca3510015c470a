/*
 * Logged in means the session holds a non-empty token.
 */
package user

import login.LoginSession

object UserManager {
    fun isLoggedIn() = !LoginSession.instance.token.isNullOrEmpty()
}
