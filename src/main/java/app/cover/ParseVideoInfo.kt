/*
 * Converts the Result of a /api/videoInfo request into Result<VideoInfo>. The body is parsed first
 * as a generic map to find a "data" wrapper, then as a typed VideoInfo taken from that wrapper or
 * from the whole body. When the typed labels are null or empty, a single VideoLabel is built by
 * hand from the raw "results" list and "timeMS". A transport failure passes through unchanged, and
 * a non-2xx status becomes a failure that names the code and URL.
 */
package app.cover

import com.valnonor.tpc.data.model.LabelResult
import com.valnonor.tpc.data.model.VideoInfo
import com.valnonor.tpc.data.model.VideoLabel
import okhttp3.Response

/**
 * 解析视频信息响应
 */
internal suspend fun DplusRepository.parseVideoInfo(
    result: Result<Response>,
    url: String
): Result<VideoInfo> {
    // 辅助函数：从 results 列表手动构建 labels，timeMS 与 results 位于同一层
    fun extractLabels(source: Map<*, *>, rawResults: List<*>): List<VideoLabel> {
        // Items that are not maps are skipped; numbers become Double and missing keys become null,
        // so [{"className":"car","score":0.9},"x"] gives one LabelResult with only className and
        // score set.
        val results = mutableListOf<LabelResult>()
        rawResults.forEach { resultItem ->
            val resultMap = resultItem as? Map<*, *> ?: return@forEach
            results.add(LabelResult(
                className = resultMap["className"] as? String,
                height = (resultMap["height"] as? Number)?.toDouble(),
                score = (resultMap["score"] as? Number)?.toDouble(),
                width = (resultMap["width"] as? Number)?.toDouble(),
                x = (resultMap["x"] as? Number)?.toDouble(),
                y = (resultMap["y"] as? Number)?.toDouble()
            ))
        }

        // timeMS is read from the same map that holds results, and toLong truncates, so 1500.7
        // becomes 1500.
        val timeMS = (source["timeMS"] as? Number)?.toLong()

        // Always exactly one VideoLabel, even when results is empty.
        return listOf(VideoLabel(results, timeMS))
    }

    return result.fold(
        onSuccess = { response ->
            if (!response.isSuccessful) {
                return@fold Result.failure(Exception("HTTP ${response.code}: ${response.message ?: "未知错误"} (URL: ${url})"))
            }

            val body = response.body?.string() ?: "{}"

            // 预解析根对象
            val rootMap: Map<*, *>? = try {
                // A root that is not a JSON object, such as an array, gives null here; a syntax
                // error instead returns a direct typed parse, wrapped in runCatching.
                gson.fromJson(body, Map::class.java) as? Map<*, *>
            } catch (e: Throwable) {
                // 解析失败，使用原始方式
                return@fold runCatching { gson.fromJson(body, VideoInfo::class.java) ?: VideoInfo(null, null, emptyList()) }
            }

            // 用正常解析获取其他字段
            val videoInfo = try {
                val data
                        = if (rootMap != null && rootMap["data"] is Map<*, *>) {
                    // The inner map is serialized back to JSON so that the typed parse sees only
                    // the wrapped object.
                    gson.toJson(rootMap["data"])
                } else {
                    body
                }
                val parsed = gson.fromJson(data, VideoInfo::class.java)

                // 如果labels为空，才用手动提取
                if (parsed?.labels.isNullOrEmpty() && rootMap != null) {
                    val source = if (rootMap["data"] is Map<*, *>) rootMap["data"] as Map<*, *> else rootMap
                    // Labels are built by hand only when the typed parse produced none; without a
                    // "results" list the parsed value is returned as it is.
                    val rawResults = source["results"] as? List<*>
                    if (rawResults != null) {
                        // 手动构建labels
                        parsed!!.copy(labels = extractLabels(source, rawResults))
                    } else {
                        parsed
                    }
                } else {
                    parsed
                }
            } catch (e: Throwable) {
                // 正常解析失败，使用原始方式
                gson.fromJson(body, VideoInfo::class.java)
            }

            Result.success(videoInfo ?: VideoInfo(null, null, emptyList()))
        },
        onFailure = { Result.failure(it) }
    )
}
