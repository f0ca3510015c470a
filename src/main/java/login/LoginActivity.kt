/*
 * Login form with an account field, a masked password field and a button that posts both to the
 * login endpoint. When data comes back, the token and user are saved to LoginSession and the
 * screen closes. Otherwise the server message is shown as a toast.
 */
package login

import android.os.Bundle
import android.text.InputType
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import dialog.DialogHelper
import kotlinx.coroutines.launch
import request.RequestExecutor
import selector.column

class LoginActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this)
        val password = EditText(this)
        val login = Button(this)
        password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        login.text = "登录"
        login.setOnClickListener {
            val params = mapOf("account" to "${account.text}", "password" to "${password.text}")
            lifecycleScope.launch {
                val res = RequestExecutor.execute { ApiClient.get().login(params) }
                // return@launch together with the toast ends the coroutine without saving
                // anything, which keeps the form open for another try.
                val user = res.data ?: return@launch DialogHelper.showToast(res.msg)
                LoginSession.instance.save(user.token!!, user)
                finish()
            }
        }
        setContentView(column(this, account, password, login))
    }
}
