/*
 * Requests /api/videoInfo for one key and passes the resulting Result<Response> to parseVideoInfo,
 * which also receives the URL so that HTTP errors can name it.
 */
package app.cover

import app.download.NetworkRequestManager
import com.valnonor.tpc.data.model.VideoInfo
import okhttp3.Request

/**
 * 加载视频信息
 */
suspend fun DplusRepository.loadVideoInfo(key: String): Result<VideoInfo> {
    val params = mapOf<String, String?>(
        "key" to key
    )
    val url = buildRequestUrl("/api/videoInfo", params)
    val request = Request.Builder().url(url).get().build()

    return NetworkRequestManager.executeApiRequest(
        httpClient,
        request,
        tag = "getVideoInfo:$key"
    ) { response ->
        parseVideoInfo(response, url)
    }
}
