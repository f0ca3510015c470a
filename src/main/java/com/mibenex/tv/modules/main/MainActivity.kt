/*
 * Main TV screen made of a nav bar of tabs, a hidden retry button and a page container. Nav items
 * from MainVm rebuild the bar and reselect the stored index: index 0 shows MinePage and 1 shows
 * RecommendPage, while other indexes only update the index. A request error from the view model
 * reveals the retry button, whose click hides it again and calls initErrorReset. MinePage builds a
 * leanback grid of fixed rows and rebinds the history and user rows on LiveData updates.
 * RecommendPage lists adverts, a continue-watching entry and recommended titles.
 */
package com.mibenex.tv.modules.main

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import androidx.leanback.widget.*
import androidx.lifecycle.ViewModelProvider
import app.mine.presenter.MinePresenterSelector
import com.mibenex.tv.model.mine.*
import com.mibenex.tv.modules.main.vm.MainVm
import com.mibenex.tv.modules.mine.vm.MineVm
import com.mibenex.tv.modules.recommend.vm.RecommendVm
import dialog.DialogHelper
import router.Navigator
import selector.*
import session.SessionGuard

class MainActivity : FragmentActivity() {
    val vm by lazy { ViewModelProvider(this).get(MainVm::class.java) }
    /**
     * generateViewId gives the container a unique id for fragment transactions to target.
     */
    private val page = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navBar = LinearLayout(this)
        val retry = textView(this, "重试") {
            it.visibility = View.GONE
            vm.initErrorReset()
        }
        retry.visibility = View.GONE
        setContentView(column(this, navBar, retry, FrameLayout(this).apply { id = page }))
        vm.uiChange.observe(this, this)
        vm.uiChange.errorEvent.observe(this) { retry.visibility = View.VISIBLE }
        vm.navs.observe(this) { navs ->
            navBar.removeAllViews()
            navs.forEachIndexed { i, nav -> navBar.addView(textView(this, nav.name) { select(i) }) }
            // Reselecting after each rebuild restores the page for the stored index, so a reloaded
            // tab list keeps the current tab.
            select(vm.selectedIndex)
        }
        vm.init(this)
    }

    private fun select(index: Int) {
        vm.selectedIndex = index
        // Indexes above 1 return before any transaction, so those tabs change selectedIndex but
        // leave the current page in place.
        val fragment = when (index) {
            0 -> MinePage()
            1 -> RecommendPage()
            else -> return
        }
        // replace drops the previous page, so each selection builds a fresh fragment.
        supportFragmentManager.beginTransaction().replace(page, fragment).commit()
    }
}

class MinePage : Fragment() {
    private val vm by lazy { ViewModelProvider(this).get(MineVm::class.java) }
    /**
     * Lets refreshHistory run only on resumes after the first one, when the user returns to the
     * page.
     */
    private var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as MainActivity
        val collection = MineCollectionModel()
        val rows = ArrayObjectAdapter(MinePresenterSelector(activity, activity))
        // Positions matter: index 1 is the user row and index 2 the history row, and the observers
        // below notify them by position.
        rows.addAll(0, listOf(SectionRow("我的"), MineUserInfoModel(), collection, MineMoreLineModel(), MineLine1Model(),
            MineAppModel(), MineSettingsModel(), MineAboutModel(), MineVersionModel()))
        vm.historyLiveData.observe(viewLifecycleOwner) {
            collection.historyList = it.historyList
            // The collection model object stays the same and only receives a new list, so only the
            // history row is rebound.
            rows.notifyArrayItemRangeChanged(2, 1)
        }
        // Rebinds the user row at index 1 whenever the login state is republished.
        SessionGuard.loggedIn.observe(viewLifecycleOwner) { rows.notifyArrayItemRangeChanged(1, 1) }
        vm.init()
        return VerticalGridView(activity).apply { adapter = ItemBridgeAdapter(rows) }
    }

    override fun onResume() {
        super.onResume()
        if (shown) vm.refreshHistory()
        shown = true
        // Each resume rechecks the login state, which can change while the login screen is on top.
        SessionGuard.check()
    }
}

class RecommendPage : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vm = ViewModelProvider(this).get(RecommendVm::class.java)
        val list = column(requireContext())
        // Entries with vodId 0, as adverts use, are shown but open nothing.
        fun add(text: String, vodId: Int) = list.addView(textView(list.context, text) {
            if (vodId > 0) Navigator.toVideoDetail(it.context, vodId)
        })
        vm.uiChange.observe(viewLifecycleOwner, requireActivity())
        vm.recommendLiveData.observe(viewLifecycleOwner) { m ->
            DialogHelper.dismissLoading()
            // The observer can fire again with new data, so old entries are cleared first.
            list.removeAllViews()
            m.advertData.forEach { add("广告: " + it.name, 0) }
            m.historyEntity?.let { add("继续观看: " + it.vod_name, it.vod_id) }
            m.indexRecommendData.forEach { add(it.vod_name, it.vod_id) }
        }
        vm.init()
        return list
    }
}
