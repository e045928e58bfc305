/*
 * Builds HTTP request URLs for a video server and reports its failures, reading the server address
 * and auth token from SettingsStore. Each public query first calls checkServerConfig (except
 * listVideoFiles), runs its fetch helper on Dispatchers.IO, and rethrows IOException failures into
 * its own catch. That catch turns them into a failed Result whose message carries a URL built by
 * buildDisplayUrl, which leaves out the token. resolveBaseUrl and resolveAuthToken share volatile
 * cache fields with a 30-second lifetime, and clearCache resets both.
 */
package app.cover

import android.os.NetworkOnMainThreadException
import android.util.Log
import app.prefs.flow.SettingsStore
import android.graphics.Bitmap
import com.google.gson.Gson
import com.valnonor.tpc.data.model.VehicleParam
import com.valnonor.tpc.data.model.VideoDirResponse
import com.valnonor.tpc.data.model.VideoFile
import com.valnonor.tpc.data.model.VideoInfo
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches video data over HTTP from a server whose address and auth token come from SettingsStore.
 * A non-zero connectionModeFlow selects the external address, and zero selects the local IP.
 */
class DplusRepository(
    internal val httpClient: OkHttpClient,
    private val settingsStore: SettingsStore
) {
    @JvmField
    internal val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    companion object {
        // Picks the message by exception type. The first five types get fixed texts, and only the
        // else branch includes the class name and e.message. NetworkOnMainThreadException is the
        // only type whose text omits the URL.
        fun buildErrorMessage(e: Exception, url: String): String {
            val errorType = e::class.simpleName ?: "Exception"
            val errorMsg = e.message ?: "无详细信息"
            return when (e) {
                is ConnectException -> "连接被拒绝 (URL: $url)，请检查车机是否在线且端口8988已开放"
                is UnknownHostException -> "无法解析主机 (URL: $url)，请检查网络连接和IP地址"
                is SocketTimeoutException -> "连接超时 (URL: $url)，请检查网络状况"
                is NoRouteToHostException -> "无法到达主机 (URL: $url)，请检查网络配置"
                is NetworkOnMainThreadException -> "网络请求必须在后台线程执行"
                else -> "连接失败: $errorType - $errorMsg (URL: $url)"
            }
        }

        // Returns false for empty, non-numeric or out-of-range input, so "0", "65536" and "" are
        // all rejected.
        private fun isValidPort(port: String): Boolean {
            val portNum = port.toIntOrNull()
            return portNum != null && portNum in 1..65535
        }
    }

    // 根据参数拼装请求URL，并附加鉴权参数（auth）
    suspend fun buildRequestUrl(path: String, params: Map<String, Any?>): String {
        // Both the base URL and the token may come from the 30-second cache, so a settings change
        // can take that long to show here.
        val baseUrl = resolveBaseUrl()
        val auth = resolveAuthToken()
        val queryParts = mutableListOf<String>()

        for ((key, value) in params) {
            // URLEncoder uses form encoding, which turns a space into "+". Replacing it gives %20,
            // while a literal "+" in the input is already %2B and stays. A null value becomes an
            // empty parameter such as "status=".
            val encodedValue = URLEncoder.encode(value?.toString() ?: "", "UTF-8").replace("+", "%20")
            queryParts.add("$key=$encodedValue")
        }
        // The token is appended last, so "/api/getVal" with name "a b" and token "x" gives
        // "<base>/api/getVal?name=a%20b&auth=x".
        auth?.let { token ->
            val encodedToken = URLEncoder.encode(token, "UTF-8").replace("+", "%20")
            queryParts.add("auth=$encodedToken")
        }

        // With no params and no token the URL is base plus path with no "?".
        val queryString = if (queryParts.isNotEmpty()) "?${queryParts.joinToString("&")}" else ""
        return "$baseUrl$path$queryString"
    }

    // 拼装用于错误提示的URL，不包含鉴权参数
    private suspend fun buildDisplayUrl(path: String, params: Map<String, String>): String {
        // Uses the same encoding as buildRequestUrl but never adds auth, so the token stays out of
        // error messages.
        val baseUrl = resolveBaseUrl()
        val queryParts = params.map { (key, value) ->
            "$key=${URLEncoder.encode(value, "UTF-8").replace("+", "%20")}"
        }
        val queryString = if (queryParts.isNotEmpty()) "?${queryParts.joinToString("&")}" else ""
        return "$baseUrl$path$queryString"
    }

    // 带缓存的地址解析：30秒内复用
    @Volatile internal var cachedBaseUrl: String? = null
    @Volatile internal var cacheTimestamp: Long = 0L
    /**
     * This lifetime applies to both caches, and each cache has its own timestamp.
     */
    private val cacheTtlMillis: Long = 30_000L

    // 带缓存的鉴权解析：30秒内复用
    @Volatile internal var cachedAuthToken: String? = null
    @Volatile internal var authCacheTimestamp: Long = 0L

    /** Drops the cached base URL and token, so the next request reads the settings again. */
    fun clearCache() {
        // Setting the timestamps to zero as well makes the next resolve go back to the settings
        // flows.
        cachedBaseUrl = null
        cachedAuthToken = null
        cacheTimestamp = 0L
        authCacheTimestamp = 0L
    }

    suspend fun resolveAuthToken(): String? {
        val now = System.currentTimeMillis()
        val cached = cachedAuthToken
        // The token keeps its own timestamp, so re-reading it never extends the base URL's 30 s
        // window. Settings changes can take up to 30 s to show.
        if (cached != null && (now - authCacheTimestamp) < cacheTtlMillis) return cached

        // An unparsable mode string counts as 0, the local mode.
        val mode = settingsStore.connectionModeFlow.first().toIntOrNull() ?: 0
        val token = if (mode != 0) {
            settingsStore.externalPasswordFlow.first()
        } else {
            settingsStore.passwordFlow.first()
        }
        // An empty password becomes null, so no auth parameter is added. A null is never returned
        // from the cache, so every call re-reads the settings until a token is set.
        val resolved = token.ifEmpty { null }
        cachedAuthToken = resolved
        authCacheTimestamp = now
        return resolved
    }

    // 根据模式解析Base URL（内网或外网地址），并加入缓存
    suspend fun resolveBaseUrl(): String {
        val now = System.currentTimeMillis()
        val cached = cachedBaseUrl
        if (cached != null && (now - cacheTimestamp) < cacheTtlMillis) return cached

        val mode = settingsStore.connectionModeFlow.first().toIntOrNull() ?: 0
        val base = if (mode != 0) {
            // Any protocolType other than "0" selects https.
            val protocol = if (settingsStore.protocolTypeFlow.first() != "0") "https://" else "http://"
            val url = settingsStore.externalUrlFlow.first()
            val port = settingsStore.externalPortFlow.first()
            val cleanUrl = Pattern.compile("^https?://").matcher(url).replaceAll("")
            // An empty or invalid external port is dropped, and the scheme's default port applies.
            val resolved = if (port.isNotEmpty() && isValidPort(port)) {
                "$protocol$cleanUrl:$port"
            } else {
                "$protocol$cleanUrl"
            }
            cachedBaseUrl = resolved
            cacheTimestamp = now
            resolved
        } else {
            val address = settingsStore.ipAddressFlow.first()
            val port = settingsStore.portFlow.first()
            val resolved = "http://$address:${if (isValidPort(port)) port else "8988"}"
            cachedBaseUrl = resolved
            cacheTimestamp = now
            resolved
        }
        return base
    }

    // --- 公共API方法，均为异步或挂起函数 ---

    // 异步获取封面：后台协程执行并回调结果
    fun fetchVideoCover(safeKey: String, callback: (Bitmap?) -> Unit) {
        // The callback runs on an IO thread, not the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            loadCover(safeKey, callback)
        }
    }

    // 请求视频状态参数（name/status）
    @JvmName("queryStatusValue")
    suspend fun queryStatusValue(name: String, quiet: Boolean): Result<VehicleParam> {
        // Any exception from the config check, the fetch or the rethrow ends in the catch below.
        return try {
            val serverConfigCheck = checkServerConfig()
            if (serverConfigCheck.isFailure) {
                // A config failure returns its own message unchanged, without a URL.
                return Result.failure(serverConfigCheck.exceptionOrNull()!!)
            }

            // Transport errors are rethrown so that the catch below names them.
            withContext(Dispatchers.IO) { fetchVehicleParam(name, quiet) }.onFailure { if (it is IOException) throw it }
        } catch (e: Exception) {
                // If the URL cannot be resolved even for display, the message uses a fixed
                // placeholder instead.
                val displayUrl = try {
                    buildDisplayUrl("/api/getVal", mapOf("name" to name, "status" to quiet.toString()))
                } catch (_: Exception) {
                    "未知"
                }
                // The original exception is reduced to text. Callers get only the message, not the
                // cause.
                Result.failure(Exception(buildErrorMessage(e, displayUrl)))
            }
        }

    // 请求视频目录列表（按type与时间范围过滤）
    @JvmName("listVideoDirs")
    suspend fun listVideoDirs(type: Int): Result<VideoDirResponse> {
        return try {
            val serverConfigCheck = checkServerConfig()
            if (serverConfigCheck.isFailure) {
                return Result.failure(serverConfigCheck.exceptionOrNull()!!)
            }

            // Only IOException failures are rethrown. Other failures from fetchVideoDirs are
            // returned as they are, without a URL.
            withContext(Dispatchers.IO) { fetchVideoDirs(type) }.onFailure { if (it is IOException) throw it }
        } catch (e: Exception) {
                val displayUrl = try {
                    // The display URL always shows startTime and endTime as "0".
                    buildDisplayUrl(
                        "/api/videoDirs",
                        mapOf("type" to type.toString(), "startTime" to "0", "endTime" to "0")
                    )
                } catch (_: Exception) {
                    "未知"
                }
                Result.failure(Exception(buildErrorMessage(e, displayUrl)))
            }
        }
    
    // 请求指定type与dir下的视频文件列表
    @JvmName("listVideoFiles")
    suspend fun listVideoFiles(type: String, dir: String): Result<List<VideoFile>> {
        return try {
            // Runs without checkServerConfig, so an empty address reaches the request stage.
            withContext(Dispatchers.IO) { fetchVideoFiles(type, dir) }.onFailure { if (it is IOException) throw it }
        } catch (e: Exception) {
                val displayUrl = try {
                    buildDisplayUrl("/api/videoFiles", mapOf("type" to type, "dir" to dir))
                } catch (_: Exception) {
                    "未知"
                }
                Result.failure(Exception(buildErrorMessage(e, displayUrl)))
            }
        }

    /**
     * 取视频在线信息
     */
    @JvmName("fetchVideoInfo")
    suspend fun fetchVideoInfo(
        safeKey: String,
    ): Result<VideoInfo> {
        return try {
            val check = checkServerConfig()
            if (check.isFailure) {
                return Result.failure(check.exceptionOrNull()!!)
            }
            // Same pattern as the other queries: a config check, then an IO fetch, with
            // IOException failures rethrown for formatting.
            withContext(Dispatchers.IO) { loadVideoInfo(safeKey) }.onFailure { if (it is IOException) throw it }
        } catch (e: Exception) {
            val params = mapOf("key" to safeKey)
            val displayUrl = try {
                buildDisplayUrl("/api/videoInfo", params)
            } catch (_: Exception) {
                "未知"
            }
            Result.failure(Exception(buildErrorMessage(e, displayUrl)))
        }
    }

    // 取视频封面信息，失败时返回null
    suspend fun getCoverInfo(safeKey: String): VideoInfo? {
        return try {
            withContext(Dispatchers.IO) {
                // getOrNull turns any failed Result into null, so the catch only sees exceptions
                // thrown outside the Result.
                fetchVideoInfo(safeKey).getOrNull()
            }
        } catch (e: Exception) {
            // Logs the key only. The returned null does not show what caused the failure.
            Log.e("DplusRepository", "Exception fetching cover for key: $safeKey", e)
            null
        }
    }

    // 在发起请求前校验服务器地址配置是否可用
    @JvmName("checkServerConfig")
    suspend fun checkServerConfig(): Result<Unit> {
        // Reads the same mode setting as resolveBaseUrl, so both choose the same branch.
        val mode = settingsStore.connectionModeFlow.first().toIntOrNull() ?: 0
        when {
            mode != 0 -> { // 外部配置模式
                val externalUrl = settingsStore.externalUrlFlow.first()
                if (externalUrl.isEmpty()) {
                    return Result.failure(Exception("请先在设置中配置外网地址"))
                }
            }
            else -> {
                val ip = settingsStore.ipAddressFlow.first()
                if (ip.isEmpty()) {
                    return Result.failure(Exception("请先在设置中配置正确的IP地址"))
                }
                val ipParts = ip.split(".")
                if (ipParts.size != 4 || ipParts.any {
                        val byte = it.toIntOrNull()
                        byte == null || byte !in 0..255
                    }) {
                    return Result.failure(Exception("请先在设置中配置正确的IP地址"))
                }
                val port = settingsStore.portFlow.first()
                isValidPort(port)
            }
        }
        // Success here means only that the address fields passed these checks.
        return Result.success(Unit)
    }
}
