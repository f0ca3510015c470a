/*
 * Robolectric end-to-end tests that drive the real screens against a StubServer and the app's MMKV
 * and Room state. Helpers poll the main looper until a condition holds, collect the visible texts
 * from the view tree, and click views by their text. The tests cover the launch screen, retry
 * after a failed nav load, the mine page's session, history, update check and login, and the
 * detail flow with heat, resume and collecting. They also cover two-way history sync with online
 * and offline saves. Each test starts its own server and stops it afterwards.
 */
package com.mibenex.tv

import android.app.*
import android.content.Intent
import android.graphics.*
import android.os.Looper
import android.view.*
import android.widget.*
import api.ApiClient
import app.database.DatabaseHolder
import app.history.HistoryHelper
import com.google.gson.Gson
import com.mibenex.tv.model.common.UserInfo
import com.mibenex.tv.model.history.HistoryEntity
import com.mibenex.tv.model.videodetail.LastHistoryInfoModel
import com.mibenex.tv.model.videodetailnormal.*
import com.mibenex.tv.modules.main.MainActivity
import com.mibenex.tv.modules.videodetail.VideoDetailActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.*
import login.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowDialog.getShownDialogs
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import server.StubServer
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A var, so a test can replace a stopped server with a new one.
     */
    private var server = StubServer().start()
    private val dao get() = DatabaseHolder.db.historyDao()
    private val mmkv get() = MMKV.defaultMMKV()

    @After
    fun stopServer() = server.stop()

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms between tries, which is
     * roughly ten seconds. If the condition is still false, check then fails.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done())
    }

    /**
     * Only visible leaves count and hidden subtrees are skipped, so GONE views such as the hidden
     * retry button drop out of texts.
     */
    private fun views(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun texts(activity: Activity) = views(activity.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() }

    private fun click(activity: Activity, text: String) = waitFor {
        // performClick returns true only when a listener ran, so the wait keeps retrying until a
        // matching clickable view appears.
        views(activity.window.decorView).any { it is TextView && it.text == text && it.performClick() }
    }

    private fun main() = buildActivity(MainActivity::class.java).setup()

    private fun detail(intent: Intent) = buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        .also { waitFor { "山河" in texts(it) } }

    private fun nextStarted() = shadowOf(App.instance).nextStartedActivity

    /**
     * Room rejects queries on the main thread, so DAO calls run on the IO dispatcher.
     */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /**
     * All rows share the name 片<id>, duration 9, section index 1 and player code hd; time sets
     * their order.
     */
    private fun row(vodId: Int, watchTime: Long, time: Long = 1) = HistoryEntity(vodId, "片$vodId", time, watchTime, 9, "", "第2集", 1, "hd")

    private fun serverHistory(vararg rows: HistoryEntity) {
        // Replaces the server's history under key 1 with these rows, stored as JSON objects keyed
        // by vod_id.
        server.history[1] = HashMap(rows.associate { it.vod_id to Gson().toJsonTree(it).asJsonObject })
    }

    private fun login() = runBlocking {
        val user = ApiClient.get().login(mapOf("account" to "demo", "password" to "123456")).data!!
        LoginSession.instance.save(user.token!!, user)
    }

    /** The README's start command. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun start() {
        // Resolves the leanback launcher activity from the manifest, the same way a TV launcher
        // would.
        val intent = App.instance.packageManager.getLeanbackLaunchIntentForPackage(App.instance.packageName)!!
        val activity = buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        waitFor { "山河" in texts(activity) }
        println(texts(activity).joinToString("\n"))
        // The first five visible texts must be the nav bar entries.
        assertEquals(listOf("我的", "推荐", "电影", "剧集", "综艺"), texts(activity).take(5))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun retryAfterAFailedNavRequestReportsAndReloadsTheNavs() {
        // With the server down the nav request fails, so only the fixed tabs and the retry button
        // are expected.
        server.stop()
        val activity = main().get()
        waitFor { texts(activity) == listOf("我的", "推荐", "重试") }
        server = StubServer().start()
        click(activity, "重试")
        // Retry must both reload the navs and send exactly one report.
        waitFor { "电影" in texts(activity) && server.reports.size == 1 }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun minePageClearsARefusedSessionShowsTheLastThreeEntriesChecksForUpdatesAndTheUserAfterLogin() {
        // The server does not accept this token; the test expects the stored session keys to be
        // gone afterwards.
        LoginSession.instance.save("expired", UserInfo("小明", null))
        // Offline mode is set before launch, and the page is then expected to list local rows.
        mmkv.putString("app_mode", "offline")
        io { dao.insert(row(101, 1, 1), row(102, 1, 2), row(103, 1, 3), row(104, 1, 4)) }
        val page = main()
        click(page.get(), "我的")
        // Of the four rows, times 4, 3 and 2 are newest, so 片104, 片103 and 片102 are shown. drop(5)
        // skips the nav bar.
        waitFor { texts(page.get()).drop(5) == listOf("我的", "登录", "片104", "片103", "片102", "检查更新", "常用功能", "应用", "设置", "关于", "版本 1.0") }
        assertNull(mmkv.getString("last_login_token", null) ?: mmkv.getString("last_user_info", null))
        // Launching alone must already pop the new-version dialog.
        assertTrue(getShownDialogs().any { it is AlertDialog && shadowOf(it).title == "发现新版本" })
        click(page.get(), "检查更新")
        waitFor { getTextOfLatestToast() == "发现新版本" }
        // Lowers the server's version_code to 1; the test expects the next check to report the
        // build as current.
        server.data.getAsJsonObject("version").addProperty("version_code", 1)
        click(page.get(), "检查更新")
        waitFor { getTextOfLatestToast() == "您的软件已经是最新版本" }
        click(page.get(), "登录")
        val login = buildActivity(LoginActivity::class.java, nextStarted()).setup().get()
        val (account, password) = views(login.window.decorView).filterIsInstance<EditText>()
        account.setText("demo")
        password.setText("123456")
        click(login, "登录")
        waitFor { login.isFinishing }
        io { dao.insert(row(105, 1, 5)) }
        // pause then resume runs MinePage's refresh, which must pick up the new row and the
        // logged-in nickname.
        page.pause().resume()
        waitFor { texts(page.get()).containsAll(listOf("小明", "片105")) }
    }

    @Test
    fun recommendOpensTheDetailWhichCountsHeatAndResumesThenCollectNeedsLoginFollowsTheServerAndKeepsStateOnFailure() {
        io { dao.insert(row(102, 1)) }
        mmkv.putString("app_mode", "offline")
        val main = main().get()
        // Recommend page order: the advert, continue-watching from the local row, then the
        // recommended title.
        waitFor { texts(main).drop(5) == listOf("广告: 新片上线", "继续观看: 片102", "山河") }
        click(main, "山河")
        // Offline mode is cleared before the detail screen loads.
        mmkv.remove("app_mode")
        val intent = nextStarted()
        var activity = detail(intent)
        val collect = { activity.findViewById<View>(R.id.player_right_collect).performClick() }
        // Collecting while logged out must start the login screen.
        collect()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        login()
        serverHistory(row(101, 5000).copy(player_code = "sd"))
        // Second launch of the same intent, now logged in and with server history for 101 at 5000
        // on player code sd.
        activity = detail(intent)
        // The two launches counted heat once each.
        assertEquals(2, server.heat[101])
        // The sd history must resolve to player index 1, section 0 and watch time 5000.
        assertEquals(LastHistoryInfoModel(1, 0, 5000), activity.viewModel.lastHistoryInfo)
        collect()
        waitFor { "已收藏" in texts(activity) && server.collects[1] == setOf(101) }
        assertEquals(R.drawable.ic_collected, shadowOf(activity.findViewById<ImageView>(R.id.player_right_collect_icon).drawable).createdFromResId)
        // With the server down, cancelling must fail with a toast while the collected state stays
        // shown.
        server.stop()
        collect()
        waitFor { getTextOfLatestToast() == "取消收藏失败" }
        assertTrue("已收藏" in texts(activity))
    }

    @Test
    fun startSyncsHistoryBothWaysThenRemoveAndSaveWorkOnlineAndOffline() = runBlocking {
        login()
        // Locally 101 and 103 exist and the server has 102; after start, both sides must hold all
        // three.
        io { dao.insert(row(101, 3), row(103, 0)) }
        serverHistory(row(102, 4))
        main()
        waitFor { io { dao.findByVodId(102) } != null }
        assertEquals(setOf(101, 102, 103), server.history[1]!!.keys)
        HistoryHelper.removeById(102)
        // After a local remove, syncing must not bring 102 back on the server.
        HistoryHelper.syncOfflineHistory()
        assertEquals(setOf(101, 103), server.history[1]!!.keys)
        mmkv.putString("app_mode", "offline")
        HistoryHelper.removeById(101)
        val hd = VodUrlWithPlayer("hd", 0, emptyList(), "高清")
        val vod = VodInfo(102, "山河", "", 0, listOf(hd), null)
        HistoryHelper.saveHistoryOffline(vod, 0, 2000, 9, hd, "第1集")
        HistoryHelper.saveHistoryOffline(vod, 0, 3000, 0, hd, "第1集")
        HistoryHelper.saveHistoryOffline(VodInfo(104, "", "", 0, listOf(hd), null), 0, 1000, 9, hd, "第1集")
        // Expects 102 at 2000 and 103 at 0. So the later save of 102 with duration 0 leaves it
        // unchanged, 104 is not listed, and the offline remove of 101 applies.
        assertEquals(listOf(102 to 2000L, 103 to 0L), HistoryHelper.list(5)!!.data!!.map { it.vod_id to it.watch_time })
    }
}
