/*
 * Fetches the video files of one type and directory with a GET to /api/videoFiles and parses them
 * into a list.
 */
package app.cover

import app.download.NetworkRequestManager
import com.valnonor.tpc.data.model.VideoFile
import okhttp3.Request

/**
 * 获取视频文件列表
 */
suspend fun DplusRepository.fetchVideoFiles(type: String, dir: String): Result<List<VideoFile>> {
    val params = mapOf<String, String?>(
        "type" to type,
        "dir" to dir
    )
    val url = buildRequestUrl("/api/videoFiles", params)
    val request = Request.Builder().url(url).get().build()
    // The tag joins type and dir, for example "getVideoFiles:1:front".
    return NetworkRequestManager.executeApiRequest(
        httpClient,
        request,
        tag = "getVideoFiles:$type:$dir"
    ) { response -> response.mapCatching { VideoFilesParser(this, url).parse(it) } }
}
