/*
 * Declares the backend HTTP endpoints as suspending Retrofit calls and builds one shared service
 * for them. Every call returns a BaseResponse envelope whose code says whether it succeeded. The
 * service is built lazily on first use and reads its base URL from app resources, so App must
 * already be created. An OkHttp interceptor adds the current session token to each request as it
 * is sent, so a login or logout applies to the next call without rebuilding the client.
 */
package api

import com.mibenex.tv.*
import com.mibenex.tv.model.common.*
import com.mibenex.tv.model.history.HistoryEntity
import com.mibenex.tv.model.main.model.NavModel
import com.mibenex.tv.model.recommend.AdvertModel
import com.mibenex.tv.model.videodetail.SyncOfflineHistoryRequest
import com.mibenex.tv.model.videodetailnormal.VodInfo
import login.LoginSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

typealias Params = Map<String, String>

/**
 * Form endpoints send Params as url-encoded fields and GET endpoints send them as query
 * parameters. History sync is the only endpoint here that posts a JSON body.
 */
interface ApiService {
    @GET("nav/list") suspend fun fetchNavs(): BaseResponse<List<NavModel>>
    @GET("user/info") suspend fun getUserInfo(): BaseResponse<UserInfo>
    @FormUrlEncoded @POST("user/login") suspend fun login(@FieldMap params: Params): BaseResponse<UserInfo>
    @GET("advert/list") suspend fun getAdvert(@Query("position") position: Int): BaseResponse<List<AdvertModel>>
    @GET("vod/recommend") suspend fun getRecommendation(): BaseResponse<List<VodInfo>>
    @GET("vod/detail") suspend fun videoDetail(@QueryMap params: Params): BaseResponse<VodInfo>
    @FormUrlEncoded @POST("vod/heat") suspend fun videoHeatAdd(@FieldMap params: Params): BaseResponse<Any>
    @FormUrlEncoded @POST("collect/add") suspend fun collect(@FieldMap params: Params): BaseResponse<Any>
    @FormUrlEncoded @POST("collect/cancel") suspend fun cancelCollect(@FieldMap params: Params): BaseResponse<Any>
    @GET("history/list") suspend fun getHistoryList(@QueryMap params: Params): BaseResponse<List<HistoryEntity>>
    @POST("history/sync") suspend fun syncOfflineHistory(@Body request: SyncOfflineHistoryRequest): BaseResponse<Any>
    @FormUrlEncoded @POST("history/remove") suspend fun removeHistory(@FieldMap params: Params): BaseResponse<Any>
    @FormUrlEncoded @POST("report") suspend fun report(@FieldMap params: Params): BaseResponse<Any>
    @GET("version/latest") suspend fun latestVersion(): BaseResponse<VersionModel>
}

object ApiClient {
    private val service by lazy {
        val client = OkHttpClient.Builder().addInterceptor {
            // The token is read on every request, not captured when the client is built. With no
            // session token, the header is sent as an empty string.
            it.proceed(it.request().newBuilder().header("token", LoginSession.instance.token ?: "").build())
        }.build()
        Retrofit.Builder().baseUrl(App.instance.getString(R.string.base_url)).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }

    /**
     * get and getApiService both return the same lazily built instance.
     */
    fun get(): ApiService = service

    fun getApiService() = get()
}
