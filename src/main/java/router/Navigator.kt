/*
 * Starts the login and video detail screens. The detail intent carries vod_id, which
 * VideoDetailActivity reads with a default of 0.
 */
package router

import android.app.Activity
import android.content.*
import com.mibenex.tv.modules.videodetail.VideoDetailActivity
import login.LoginActivity

object Navigator {
    fun toLogin(activity: Activity) = activity.startActivity(Intent(activity, LoginActivity::class.java))

    fun toVideoDetail(context: Context, vodId: Int) =
        context.startActivity(Intent(context, VideoDetailActivity::class.java).putExtra("vod_id", vodId))
}
