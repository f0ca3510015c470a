// Stand-in for the app's own server, which is not part of this project: a JDK HttpServer on
// 127.0.0.1 serving api.ApiService from stubs/server/data.json, its state kept in memory.
package server

import com.google.gson.*
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.util.UUID

class StubServer {
    val data: JsonObject = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
    val users = HashMap<String, JsonObject>()
    val history = HashMap<Int, HashMap<Int, JsonObject>>()
    val collects = HashMap<Int, HashSet<Int>>()
    val heat = HashMap<Int, Int>()
    val reports = ArrayList<Map<String, String>>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 8631), 0)

    init {
        http.createContext("/") { ex ->
            val body = ex.requestBody.reader().readText()
            val q = params(ex.requestURI.rawQuery) + params(body.takeUnless { it.startsWith("{") })
            val reply = try {
                mapOf("code" to 1, "msg" to "", "data" to handle(ex.requestURI.path, body, q, users[ex.requestHeaders.getFirst("token")]))
            } catch (e: IllegalStateException) {
                mapOf("code" to 0, "msg" to e.message)
            }
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { it.write(Gson().toJson(reply).toByteArray()) }
        }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(path: String, body: String, q: Map<String, String>, user: JsonObject?): Any? {
        val id = user?.get("id")?.asInt ?: 0
        val rows = history.getOrPut(id) { HashMap() }
        val collected = collects.getOrPut(id) { HashSet() }
        val vod = q["vod_id"]?.toInt()
        fun list(name: String) = data[name].asJsonArray.map { it.asJsonObject }
        return when (path) {
            "/nav/list" -> data["navs"]
            "/vod/recommend" -> data["videos"]
            "/version/latest" -> data["version"]
            "/advert/list" -> list("adverts").filter { it["position"].asString == q["position"] }
            "/vod/heat" -> heat.merge(vod!!, 1, Int::plus)
            "/report" -> reports.add(q)
            "/user/login" -> {
                val token = UUID.randomUUID().toString()
                val found = list("users").find { it["account"].asString == q["account"] && it["password"].asString == q["password"] }
                users[token] = found ?: error("账号或密码错误")
                found.deepCopy().apply { addProperty("token", token) }
            }
            "/vod/detail" -> list("videos").first { it["vod_id"].asInt == vod }.deepCopy().apply {
                addProperty("is_collect", if (vod in collected) 1 else 0)
                add("last_history", rows[vod])
            }
            else -> when (user?.let { path } ?: error("未登录")) {
                "/user/info" -> user
                "/collect/add" -> collected.add(vod!!)
                "/collect/cancel" -> collected.remove(vod!!)
                "/history/remove" -> rows.remove(q["id"]!!.toInt())
                "/history/sync" -> JsonParser.parseString(body).asJsonObject["list"].asJsonArray
                    .forEach { rows[it.asJsonObject["vod_id"].asInt] = it.asJsonObject }
                "/history/list" -> {
                    val limit = q["limit"]?.toInt() ?: 20
                    rows.values.sortedByDescending { it["time"].asLong }.drop((q["pg"]!!.toInt() - 1) * limit).take(limit)
                }
                else -> error("无此接口")
            }
        }
    }

    private fun params(text: String?) = text.orEmpty().split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
