package app.download

import android.graphics.Bitmap

/**
 * Immutable description of one video; equality and hash cover every field, the cover bitmap
 * included.
 */
data class DownloadTask(
    val videoKey: String,
    val fileName: String,
    val cover: Bitmap?,
    /**
     * Nullable: null equals null in equals and hashes as 0.
     */
    val person: Int?,
    val car: Int?,
    val motionG: Int?,
    val motionGyro: Int?,
    val coverUrl: String?,
    val isPanoramic: Boolean
)
