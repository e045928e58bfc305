package app.download

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Starts a video download and waits for its result, cancelling the download when video playback starts.
 */
internal class DownloadCancelJob(private val owner: VideoDownloader, private val request: Request, private val videoUrl: String) {
    suspend fun execute(): ByteArray? {
        val cancelled = AtomicBoolean(false)
        val result = Ref.ObjectRef<ByteArray?>()

        // Start the download
        val callback = DownloadCallback(cancelled, result, 1)
        val client = owner.okHttpClient
        NetworkRequestManager.enqueueRequest(client, request, RequestType.VIDEO_DOWNLOAD, videoUrl, callback)

        // Check periodically if video playback has started
        var waitCount = 0
        val maxWaitCount = 300 // The loop allows up to twice this many checks

        // Allows at most 600 checks of 500 ms, about 300 seconds. On timeout result.element is
        // still null, so null is returned. If the cancelled flag is set, the wait ends and
        // whatever result holds is returned.
        while (!cancelled.get() && result.element == null && waitCount < maxWaitCount * 2) {
            delay(500) // Check every 500ms
            waitCount++

            // Check if video has started playing
            if (NetworkRequestManager.videoPlaying.get()) {
                Log.d(TAG, "Video playback started, cancelling download for: " + videoUrl)

                // Cancel the download by its tag
                NetworkRequestManager.scope.launch { NetworkRequestManager.cancelByTag(videoUrl) }

                // The cancel is launched without waiting for it, so null is returned at once even
                // if a result might still arrive.
                return null
            }
        }
        return result.element
    }

    companion object {
        private const val TAG = "VideoDownloader"
    }
}
