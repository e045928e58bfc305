package util

import android.os.Environment
import java.io.File

/** Base folders of the downloaded videos: Download/TPC总部/哨兵视频 (sentry) and Download/TPC总部/全景视频 (panoramic). */
object FileUtils {
    @JvmStatic
    fun baseDir(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TPC总部")

    /** Sentry videos. */
    @JvmStatic
    fun sentryDir(): File = File(baseDir(), "哨兵视频")

    /** Panoramic videos. */
    @JvmStatic
    fun panoramicDir(): File = File(baseDir(), "全景视频")
}
