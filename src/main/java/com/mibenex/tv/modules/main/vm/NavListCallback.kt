/*
 * Publishes the fixed tabs followed by the fetched navs. On failure data is null, so only the
 * fixed tabs remain.
 */
package com.mibenex.tv.modules.main.vm

import com.mibenex.tv.lib.base.RequestCallback
import com.mibenex.tv.model.common.BaseResponse
import com.mibenex.tv.model.main.model.NavModel

class NavListCallback(private val list: List<NavModel>, private val vm: MainVm) : RequestCallback<List<NavModel>> {
    override fun onResult(res: BaseResponse<List<NavModel>>) {
        vm.navs.value = list + res.data.orEmpty()
    }
}
