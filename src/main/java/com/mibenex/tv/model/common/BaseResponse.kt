/*
 * Response envelope and payload models. Per isSuccess, only code 1 means success.
 */
package com.mibenex.tv.model.common

data class BaseResponse<T>(val code: Int, val msg: String, val data: T?) {
    val isSuccess get() = code == 1
}

data class UserInfo(val nickname: String, val token: String?)

data class VersionModel(val version_code: Int, val version_name: String)
