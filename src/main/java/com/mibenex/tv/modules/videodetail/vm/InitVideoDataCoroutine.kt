/*
 * Suspending extension that delegates to the view model's loadVideoData.
 */
package com.mibenex.tv.modules.videodetail.vm

// 在协程中加载视频数据
suspend fun VideoDetailVm.initVideoDataCoroutine() {
    loadVideoData()
}
