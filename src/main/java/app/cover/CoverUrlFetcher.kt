/*
 * Requests video info for one key with a GET on the repository's `/api/videoInfo` URL, sent
 * through NetworkRequestManager with the repository's HTTP client. The response is handed to the
 * repository's cover parser.
 */
package app.cover

import app.download.NetworkRequestManager
import com.valnonor.tpc.data.model.VideoInfo
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/**
 * Fetches the cover for [key] through the `/api/videoInfo` endpoint of [repository].
 */
class CoverUrlFetcher(
    private val repository: DplusRepository,
    private val key: String,
) {
    /**
     * The callback wraps whatever parseCover returns in Result.success. The coroutineScope is only
     * passed on to parseCover, and the request tag embeds the key.
     */
    suspend fun fetch(coroutineScope: CoroutineScope): Result<VideoInfo?> {
        val queryParams = mapOf("key" to key)
        val url = repository.buildRequestUrl("/api/videoInfo", queryParams)
        android.util.Log.d("DplusRepository", "Fetching cover for key: $key, URL: $url")

        val request = Request.Builder().url(url).get().build()
        return NetworkRequestManager.executeApiRequest(
            client = repository.httpClient,
            request = request,
            tag = "getVideoInfoFast:$key",
            callback = { Result.success(repository.parseCover(it, coroutineScope, key)) },
        )
    }
}
