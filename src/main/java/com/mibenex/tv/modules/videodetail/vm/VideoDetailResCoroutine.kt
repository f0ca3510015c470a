package com.mibenex.tv.modules.videodetail.vm

import api.ApiClient

// 请求视频详情
suspend fun videoDetailRes(params: Map<String, String>) = ApiClient.getApiService().videoDetail(params)
