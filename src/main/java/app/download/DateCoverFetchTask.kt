/*
 * Runs one suspend block for a date's cover fetch, keeping CoverFetchManager.dateActiveCount
 * raised while it runs and logging any exception instead of rethrowing it.
 */
package app.download

import android.util.Log

class DateCoverFetchTask(
    val date: String,
    val block: suspend () -> Unit
) {
    suspend fun run() {
        CoverFetchManager.dateActiveCount.incrementAndGet()
        try {
            block()
        } catch (e: Exception) {
            Log.e("CoverFetchManager", "Error fetching date cover for $date", e)
        } finally {
            CoverFetchManager.dateActiveCount.decrementAndGet()
        }
    }
}
