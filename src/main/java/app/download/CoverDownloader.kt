package app.download

import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import okhttp3.Request
import org.json.JSONObject

/**
 * CoverDownloader downloads the cover/thumbnail image of a video.
 *
 * The request is enqueued through [NetworkRequestManager]. Both direct image responses and JSON
 * responses with base64-encoded image data are supported.
 */
class CoverDownloader(
    private val directory: File,
    private val videoName: String,
    private val coverUrl: String,
    private val authToken: String?,
    private val downloader: VideoDownloader
) {

    /**
     * Downloads the cover image through [NetworkRequestManager].
     *
     * The method performs the following steps:
     * 1. Checks if cover already exists, skips if found
     * 2. Adds authentication token to URL if available
     * 3. Enqueues request with the VIDEO_DOWNLOAD request type
     * 4. Waits for completion with timeout and cancellation handling
     * 5. Processes response (direct image or JSON with base64)
     * 6. Saves image file to directory
     *
     * The wait is limited to 120 checks of 500ms (60 seconds).
     * Handles both PNG/JPEG responses and JSON responses with base64-encoded image data.
     */
    suspend fun download() {
        try {
            // The cover sits beside the video, named by swapping ".mp4" for "_cover.jpg", so
            // "clip.mp4" becomes "clip_cover.jpg"; an existing cover is never downloaded again.
            val coverFile = File(directory, videoName.replace(".mp4", "_cover.jpg"))
            if (coverFile.exists()) return

            // Add auth token to cover URL if available
            val finalUrl = if (authToken.isNullOrEmpty()) {
                coverUrl
            } else {
                // URLEncoder writes a space as "+", which some servers read as a literal plus, so
                // spaces become "%20": "a b" becomes "a%20b".
                val encodedToken = URLEncoder.encode(authToken, "UTF-8").replace("+", "%20")
                // A URL that already has a query string takes the token after "&" rather than
                // starting a second "?".
                if (coverUrl.contains("?")) {
                    "$coverUrl&auth=$encodedToken"
                } else {
                    "$coverUrl?auth=$encodedToken"
                }
            }

            Log.d("VideoDownloader", "Downloading cover: $coverUrl")

            // Create a request for the cover image
            val request = Request.Builder().url(finalUrl).build()

            // Result of the request, filled in by the callback
            val coverResult = Ref.ObjectRef<ByteArray?>()
            // The polling loop reads this flag while the callback sets it.
            val isCancelled = AtomicBoolean(false)

            // Stores the downloaded bytes, or marks the request as cancelled when it fails
            val callback = DownloadCallback(isCancelled, coverResult, 0)

            Log.d("VideoDownloader", "Enqueuing cover download request for: $videoName")
            // Enqueue the request with the VIDEO_DOWNLOAD request type
            NetworkRequestManager.enqueueRequest(
                downloader.okHttpClient,
                request,
                RequestType.VIDEO_DOWNLOAD,
                "cover_$videoName",
                callback
            )

            // Wait for completion with timeout
            val checkIntervalMs = 500
            val maxChecks = 60
            var checkCount = 0

            Log.d("VideoDownloader", "Waiting for cover download response...")
            // The limit is maxChecks * 2, that is 120 checks of 500 ms, so the wait ends after
            // about 60 seconds.
            while (coverResult.element == null && !isCancelled.get() && checkCount < maxChecks * 2) {
                delay(checkIntervalMs.toLong())
                checkCount++
                if (checkCount % 10 == 0) { // Log every 5 seconds
                    // With 500 ms per check, every 10th check adds 5 seconds: check 10 logs 5s and
                    // check 20 logs 10s.
                    Log.d("VideoDownloader", "Waiting for cover download... ${checkCount * checkIntervalMs / 1000}s elapsed")
                }
            }

            // Cancellation and timeout both leave coverResult null and end at the return below;
            // only the log message differs.
            if (isCancelled.get()) {
                Log.e("VideoDownloader", "Cover download was cancelled for: $videoName")
            } else if (coverResult.element == null) {
                Log.e("VideoDownloader", "Cover download timed out for: $videoName")
            }

            // Post-process the result based on response type
            val result = coverResult.element
            if (result == null) {
                Log.e("VideoDownloader", "Failed to download cover for: $videoName")
                return
            }

            // Determine response type by checking first few bytes
            // PNG starts with: 0x89 0x50 0x4E 0x47 (0x89 and 0xFF are negative as signed bytes, so compare as bytes)
            val isPng = result.size >= 4 &&
                    result[0] == 0x89.toByte() &&
                    result[1].toInt() == 0x50 &&
                    result[2].toInt() == 0x4E &&
                    result[3].toInt() == 0x47

            // JPEG is matched on its first three bytes, FF D8 FF, although four bytes are
            // required.
            val isJpeg = result.size >= 4 &&
                    result[0] == 0xFF.toByte() &&
                    result[1] == 0xD8.toByte() &&
                    result[2] == 0xFF.toByte()

            // Check by URL extension as final check
            val isImageUrl = finalUrl.contains("image") || finalUrl.contains(".jpg") || finalUrl.contains(".png")

            // Magic bytes and URL hints are tested before the JSON branch, so a JSON body from a
            // URL containing "image" is written as raw bytes.
            when {
                // Response is a direct image - save directly
                isPng || isJpeg || isImageUrl -> {
                    // Bytes are written unchanged, so a PNG body is stored under the ".jpg" name.
                    val fos = FileOutputStream(coverFile)
                    try {
                        fos.write(result)
                        fos.flush()
                    } finally {
                        fos.close()
                    }
                    Log.d("VideoDownloader", "Cover (image) downloaded: ${coverFile.name}")
                    return
                }
                // Response could be JSON with base64
                result.isNotEmpty() && result[0].toInt() == 0x7B -> { // 0x7B is '{'
                    val jsonStr = String(result, Charsets.UTF_8)
                    // Unparsable JSON leaves the cover empty
                    val base64Cover = try {
                        val json = JSONObject(jsonStr)
                        // The top-level "cover" is tried first, then "data.cover"; a missing
                        // "data" object yields "".
                        json.optString("cover").ifEmpty {
                            json.optJSONObject("data")?.optString("cover")
                        } ?: ""
                    } catch (_: Exception) {
                        ""
                    }

                    if (base64Cover.isNotEmpty()) {
                        val decoded = try {
                            // Invalid base64 throws, and the null that results falls through to
                            // the failure log.
                            Base64.decode(base64Cover, Base64.DEFAULT)
                        } catch (_: Exception) {
                            null
                        }

                        if (decoded != null) {
                            // A null bitmap means the decoded bytes are not an image, so nothing
                            // is saved.
                            val bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                            if (bitmap != null) {
                                downloader.saveCoverBitmap(bitmap, coverFile)
                                Log.d("VideoDownloader", "Cover (json->base64->bitmap) saved: ${coverFile.name}")
                                return
                            }
                        }
                    }
                }
                else -> {
                    Log.w("VideoDownloader", "Unknown cover response type, length: ${result.size}")
                }
            }

            Log.e("VideoDownloader", "Failed to download cover for: $videoName")
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every exception is logged here, so download() reports failure only through the log.
            Log.e("VideoDownloader", "Failed to download cover: ${e.message}")
        }
    }
}
