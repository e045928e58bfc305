package app.download

import android.graphics.Bitmap

/**
 * Value type for one date's sentry videos. Every field takes part in equality and hashing.
 * cover is always null from this constructor, so equality between its instances rests on the
 * other three fields.
 */
data class SentryDateGroup(
    val date: String,
    val videoCount: Int,
    val firstVideoKey: String?,
    val cover: Bitmap? = null
)
