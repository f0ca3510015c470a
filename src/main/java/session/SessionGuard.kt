/*
 * Each call to check publishes whether the session holds a token.
 */
package session

import androidx.lifecycle.MutableLiveData
import user.UserManager

object SessionGuard {
    val loggedIn = MutableLiveData<Boolean>()

    fun check() {
        loggedIn.value = UserManager.isLoggedIn()
    }
}
