/*
 * Fetches the video directory list of one type with a GET to /api/videoDirs and parses the
 * response into a VideoDirResponse.
 */
package app.cover

import app.download.NetworkRequestManager
import com.valnonor.tpc.data.model.VideoDirResponse
import okhttp3.Request

/**
 * 获取视频目录列表
 */
suspend fun DplusRepository.fetchVideoDirs(type: Int): Result<VideoDirResponse> {
    // Both time bounds are always sent as the string "0"; only type varies between calls.
    val params = mapOf(
        "type" to type.toString(),
        "startTime" to "0",
        "endTime" to "0"
    )
    val url = buildRequestUrl("/api/videoDirs", params)
    val request = Request.Builder().url(url).get().build()
    // mapCatching turns a parser exception into a failed Result instead of letting it escape.
    return NetworkRequestManager.executeApiRequest(
        httpClient,
        request,
        tag = "getVideoDirs:$type"
    ) { response -> response.mapCatching { VideoDirsParser(this, url).parse(it) } }
}
