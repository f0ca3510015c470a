/*
 * Login state held in memory and persisted to MMKV. A new instance restores the last token and
 * user, and save updates both memory and storage.
 */
package login

import com.google.gson.Gson
import com.mibenex.tv.model.common.UserInfo
import com.tencent.mmkv.MMKV

class LoginSession {
    private val mmkv = MMKV.defaultMMKV()
    var token = mmkv.getString("last_login_token", null)
    /**
     * A missing stored user gives null here.
     */
    var userInfo: UserInfo? = Gson().fromJson(mmkv.getString("last_user_info", null), UserInfo::class.java)

    fun save(token: String, user: UserInfo) {
        this.token = token
        userInfo = user
        mmkv.putString("last_login_token", token)
        mmkv.putString("last_user_info", Gson().toJson(user))
    }

    fun clear() {
        token = null
        userInfo = null
    }

    companion object {
        lateinit var instance: LoginSession
    }
}
