/*
 * Reads live connectivity from the system service on each call, and the app mode flag stored in
 * MMKV.
 */
package app.common

import android.net.ConnectivityManager
import com.mibenex.tv.App
import com.tencent.mmkv.MMKV

object NetworkUtil {
    private val info get() = App.instance.getSystemService(ConnectivityManager::class.java).activeNetworkInfo

    fun isConnected() = info?.isConnected == true

    fun networkType() = info?.typeName.orEmpty()
}

object AppMode {
    /**
     * Only the exact stored value offline counts; a missing key means online.
     */
    fun isOffline() = MMKV.defaultMMKV().getString("app_mode", null) == "offline"
}
