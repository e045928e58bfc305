/*
 * Progress callback taking current, total and file path that ignores each call.
 */
package app.download

object NoOpCallback : (Int, Int, String) -> Unit {
    override fun invoke(current: Int, total: Int, filePath: String) {
        // Do nothing
    }
}
