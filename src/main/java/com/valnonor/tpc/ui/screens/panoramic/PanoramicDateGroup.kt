package com.valnonor.tpc.ui.screens.panoramic

import android.graphics.Bitmap

/**
 * Immutable per-date summary: video count, first video's key and an optional cover bitmap; only
 * the date is required. Two groups are equal only when all four fields match, the cover included,
 * so a new bitmap counts as a change.
 */
data class PanoramicDateGroup(
    val date: String,
    val videoCount: Int,
    val firstVideoKey: String?,
    val cover: Bitmap?
)
