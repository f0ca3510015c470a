/*
 * Detail and playback screen. It reads vod_id from the intent and loads the video through
 * VideoDetailVm. After a successful load it shows the title and side action panel and starts
 * playing at the saved resume point. Full screen hides the side panel. Back first restores the
 * panel and returns focus through the action presenter, and only finishes the screen when the
 * panel is already showing.
 */
package com.mibenex.tv.modules.videodetail

import android.os.Bundle
import android.view.View
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.*
import com.mibenex.tv.modules.videodetail.vm.*
import kotlinx.coroutines.launch
import player.collect.PlayerRightActionPresenter
import selector.column

class VideoDetailActivity : FragmentActivity() {
    val viewModel by lazy { ViewModelProvider(this).get(VideoDetailVm::class.java) }
    private lateinit var rightActionPresenter: PlayerRightActionPresenter
    private lateinit var side: View
    private val player by lazy { VideoView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.videoInfo.vodId = intent.getIntExtra("vod_id", 0)
        val title = TextView(this)
        val presenter = PlayerRightActionPresenter(this)
        val actions = presenter.onCreateViewHolder(LinearLayout(this))
        side = column(this, title, actions.view)
        setContentView(LinearLayout(this).apply {
            addView(player, LinearLayout.LayoutParams(0, -1, 1f))
            addView(side)
        })
        lifecycleScope.launch {
            viewModel.initVideoDataCoroutine()
            // A null player index means the view model never reached its final step, so vodDetail
            // may be unset; returning here avoids reading it.
            if (viewModel.playerIndexLiveData.value == null) return@launch
            val vod = viewModel.videoInfo.vodDetail
            val last = viewModel.lastHistoryInfo
            title.text = vod.vod_name
            presenter.onBindViewHolder(actions, vod)
            // Picks the section matching both saved indexes. With no match no path is set, though
            // seek and start still run.
            val source = vod.players.find { it.index == last.playerIndex }?.source?.find { it.index == last.sectionIndex }
            source?.let { player.setVideoPath(it.url) }
            // toInt narrows the Long watch time for seekTo.
            player.seekTo(last.watchTime.toInt())
            player.start()
        }
    }

    fun setRightActionPresenter(presenter: PlayerRightActionPresenter) {
        rightActionPresenter = presenter
    }

    fun enterFullScreen() {
        side.visibility = View.GONE
        player.requestFocus()
    }

    override fun onBackPressed() {
        // With the panel visible, back behaves as usual.
        if (side.isShown) return super.onBackPressed()
        side.visibility = View.VISIBLE
        // rightActionPresenter is lateinit, so setRightActionPresenter must have run before back
        // is pressed in full screen.
        rightActionPresenter.requestPlayerFocus()
    }
}
