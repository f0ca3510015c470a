/*
 * Leanback presenter for the right-hand action panel on the video detail screen, with full-screen,
 * collect and player-name controls. Binding fills the panel from the activity's view model and
 * wires the click handlers. The collect handler checks login first. It then launches a coroutine
 * in viewModelScope that shows a loading dialog, calls collect or cancelCollect through
 * RequestExecutor and dismisses the dialog; on success it flips the vodDetail flag and redraws the
 * text and icon. Binding also registers the presenter with the activity and re-observes
 * playerIndexLiveData so the player name stays current.
 */
package player.collect

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.mibenex.tv.R
import com.mibenex.tv.modules.videodetail.VideoDetailActivity
import dialog.CollectDialog
import kotlinx.coroutines.launch
import network.RequestExecutor
import router.Navigator
import ui.DialogHelper
import user.UserManager

class PlayerRightActionPresenter(val activity: VideoDetailActivity) :
    Presenter() {
    /**
     * Holds only the most recently bound holder; the focus methods and the coroutine callbacks use
     * it, so calling them before any bind throws.
     */
    private lateinit var vh: ViewHolder
    /**
     * Taken from the first parent and reused for every later inflation.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        // attachToRoot is false because the caller adds the returned view to the parent.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.player_right_action, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // The cast assumes the holder was created by this presenter's onCreateViewHolder.
        this.vh = viewHolder as ViewHolder
        this.vh.playerNameText.text = activity.viewModel.videoInfo.playerName

        this.vh.fullScreenButton.setOnClickListener { activity.enterFullScreen() }

        // 初始化收藏按钮状态
        if (activity.viewModel.videoInfo.vodDetail.is_collect() == 1) {
            this.vh.collectText.text = "已收藏"
            this.vh.collectIcon.setImageResource(R.drawable.ic_collected)
        } else {
            this.vh.collectText.text = "收藏"
            this.vh.collectIcon.setImageResource(R.drawable.ic_collect)
        }

        // 收藏按钮点击事件
        this.vh.collectButton.setOnClickListener { view: View? ->
            if (!UserManager.isLoggedIn()) {
                Navigator.toLogin(activity)
                return@setOnClickListener
            } else {
                // 添加收藏/取消收藏逻辑
                if (activity.viewModel.videoInfo.vodDetail.is_collect() == 1) {
                    // 已收藏，点击取消收藏
                    activity.viewModel.viewModelScope.launch {
                        DialogHelper.showLoading(activity)
                        // Only vod_id is sent, for both collect and cancel.
                        val params: MutableMap<String, String> = LinkedHashMap()
                        params["vod_id"] = activity.viewModel.videoInfo.vodId.toString()

                        val res = RequestExecutor.execute {
                            ApiClient.getApiService()
                                .cancelCollect(params)
                        }

                        // Runs before res is checked, so the loading dialog closes whether the
                        // request succeeded or not.
                        DialogHelper.dismissLoading()

                        if (res.isSuccess) {
                            // The flag changes only on success, so a failed request leaves both
                            // the flag and the displayed state as they were.
                            activity.viewModel.videoInfo.vodDetail.set_collect(0)
                            this@PlayerRightActionPresenter.vh.collectText.text = "收藏"
                            this@PlayerRightActionPresenter.vh.collectIcon.setImageResource(
                                R.drawable.ic_collect
                            )
                        } else {
                            DialogHelper.showToast("取消收藏失败")
                        }
                    }
                } else {
                    // 未收藏，点击添加收藏
                    activity.viewModel.viewModelScope.launch {
                        DialogHelper.showLoading(activity)
                        val params: MutableMap<String, String> = LinkedHashMap()
                        params["vod_id"] = activity.viewModel.videoInfo.vodId.toString()

                        val res = RequestExecutor.execute {
                            ApiClient.getApiService()
                                .collect(params)
                        }

                        DialogHelper.dismissLoading()

                        if (res.isSuccess) {
                            activity.viewModel.videoInfo.vodDetail.set_collect(1)
                            this@PlayerRightActionPresenter.vh.collectText.text = "已收藏"
                            this@PlayerRightActionPresenter.vh.collectIcon.setImageResource(
                                R.drawable.ic_collected
                            )
                        } else {
                            DialogHelper.showToast("收藏失败")
                        }
                    }
                }
            }
        }

        this.vh.playerButton.setOnClickListener { view: View? ->
        }

        // 设置焦点到全屏按钮
        this.vh.fullScreenButton.requestFocus()

        // Lets the activity reach this presenter, for example to call the focus methods.
        activity.setRightActionPresenter(this)
        // 数据变化时刷新播放器名称
        val vm = activity.viewModel
        // Clears every observer this activity has on the LiveData, so repeated binds do not stack
        // name refreshes.
        vm.playerIndexLiveData.removeObservers(activity)
        // The emitted index is ignored; the name is re-read from videoInfo.
        vm.playerIndexLiveData.observe(activity) { index: Int? ->
            this@PlayerRightActionPresenter.vh.playerNameText.text = activity.viewModel.videoInfo.playerName
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    fun focusPlayButton() {
        // Moves focus to the full-screen button, the same as requestPlayerFocus.
        vh.fullScreenButton.requestFocus()
    }

    fun requestPlayerFocus() {
            // Also targets the full-screen button and needs a prior bind.
            vh.fullScreenButton.requestFocus()
    }

    /**
     * Looks up the child views once per inflated panel.
     */
    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val fullScreenButton: View = view.findViewById(R.id.player_right_full_screen)
        val collectButton: View = view.findViewById(R.id.player_right_collect)
        val collectText: TextView = view.findViewById(R.id.player_right_collect_text)
        val collectIcon: ImageView = view.findViewById(R.id.player_right_collect_icon)
        val playerButton: View = view.findViewById(R.id.player_right_player)
        val playerNameText: TextView = view.findViewById(R.id.player_right_player_text)
    }

    fun showCollectDialog(listener: DialogInterface.OnDismissListener) {
        // The dialog gets the shared view model; the caller's listener runs when the dialog is
        // dismissed.
        val dialog = CollectDialog(
            this.activity.viewModel,
            listener
        )
        // Shown on the activity's fragment manager with the dialog's class name as the tag.
        dialog.show(
            this.activity.supportFragmentManager,
            CollectDialog::class.java.name
        )
    }
}
