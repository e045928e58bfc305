package app.download

import android.graphics.Bitmap

/**
 * Value type for one date's panoramic videos. equals and hashCode cover all four fields.
 * cover is always null from this constructor, so equality between its instances depends only on
 * date, videoCount and firstVideoKey.
 */
data class PanoramicDateGroup(
    val date: String,
    val videoCount: Int,
    val firstVideoKey: String?,
    val cover: Bitmap? = null
)
