/*
 * Runs one suspend block for a video's cover fetch and counts it in
 * CoverFetchManager.videoActiveCount while it runs. Errors are logged, but cancellation is
 * rethrown. Each finish, whether success, failure or cancellation, calls startQueueWorker.
 */
package app.download

import android.util.Log

class VideoCoverFetchTask(
    val videoName: String,
    val block: suspend () -> Unit
) {
    suspend fun run() {
        CoverFetchManager.videoActiveCount.incrementAndGet()
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("CoverFetchManager", "Error fetching video cover for $videoName", e)
        } finally {
            CoverFetchManager.videoActiveCount.decrementAndGet()
            Log.d("CoverFetchManager", "Video cover fetch completed for $videoName, active now: ${CoverFetchManager.videoActiveCount.get()}")
            // This runs in finally after the count drops, so the queue worker is prompted on every
            // outcome.
            CoverFetchManager.startQueueWorker()
        }
    }
}
