package app.cover

import android.graphics.Bitmap
import app.download.NetworkRequestManager
import app.download.RequestType
import okhttp3.Request

/**
 * 加载视频封面
 */
suspend fun DplusRepository.loadCover(key: String, callback: (Bitmap?) -> Unit) {
    try {
        val params = mapOf<String, String?>(
            "key" to key
        )
        // This is the same endpoint as loadVideoInfo. CoverCallback reads only the cover field
        // from the response.
        val url = buildRequestUrl("/api/videoInfo", params)
        val request = Request.Builder().url(url).get().build()
        NetworkRequestManager.enqueueRequest(
            httpClient,
            request,
            RequestType.OTHER,
            "cover:$key",
            CoverCallback(callback, this)
        )
    } catch (e: Exception) {
        // Errors while building or enqueuing are reported as null through the callback instead of
        // being thrown.
        callback(null)
    }
}
