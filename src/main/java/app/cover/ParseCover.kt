/*
 * Reduces the Result of a cover request to a VideoInfo that holds only the Base64 cover string, or
 * to null, and logs each outcome under the tag "DplusRepository". No path throws: a transport
 * failure, a non-2xx status, a null body, a missing or empty cover and a parse error all return
 * null. fileName appears only in log messages.
 */
package app.cover

import com.valnonor.tpc.data.model.VideoInfo
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

/**
 * 解析封面响应
 */
suspend fun DplusRepository.parseCover(
    result: Result<Response>,
    scope: CoroutineScope,
    fileName: String
): VideoInfo? {
    return result.fold(
        onSuccess = { response ->
            android.util.Log.d("DplusRepository", "Cover response code: ${response.code}, message: ${response.message}")
            if (response.isSuccessful) {
                // An empty body is not null, so it goes on to parsing; Gson returns null for empty
                // input, and this ends in the empty-cover branch.
                val bodyString = response.body?.string()
                if (bodyString != null) {
                    try {
                        // The nested "data" object is checked first, then the root:
                        // {"data":{"cover":"abc"}} gives "abc", and {"data":"x","cover":"abc"}
                        // falls back to the root cover "abc".
                        val coverBase64 = (gson.fromJson(bodyString, Map::class.java) as? Map<*, *>)?.let { root ->
                            if (root["data"] is Map<*, *>) {
                                (root["data"] as Map<*, *>)["cover"] as? String
                            } else {
                                root["cover"] as? String
                            }
                        }

                        if (coverBase64.isNullOrEmpty()) {
                            android.util.Log.w("DplusRepository", "Cover value is null or empty for key: $fileName")
                            null
                        } else {
                            android.util.Log.d("DplusRepository", "Cover fetched successfully for key: $fileName")
                            // Only the first constructor argument is set; the other two are null
                            // and an empty list.
                            VideoInfo(coverBase64, null, emptyList())
                        }
                    } catch (e: Throwable) {
                        // Catching Throwable also covers malformed JSON and failed casts, so these
                        // give null rather than an error.
                        android.util.Log.e("DplusRepository", "Error parsing cover response", e)
                        null
                    }
                } else {
                    android.util.Log.w("DplusRepository", "Cover response body is empty")
                    null
                }
            } else {
                // A non-2xx response is logged with its code and yields null.
                android.util.Log.w("DplusRepository", "Cover response unsuccessful: ${response.code}")
                null
            }
        },
        onFailure = {
            android.util.Log.e("DplusRepository", "Failed to fetch cover for key: $fileName", it)
            null
        }
    )
}
