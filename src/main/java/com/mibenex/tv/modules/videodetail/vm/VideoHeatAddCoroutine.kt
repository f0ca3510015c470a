package com.mibenex.tv.modules.videodetail.vm

import api.ApiClient

// 增加视频热度
suspend fun videoHeatAdd(params: Map<String, String>) = ApiClient.getApiService().videoHeatAdd(params)
