package com.valnonor.tpc.ui.screens.sentry

import android.graphics.Bitmap

/** One date of sentry videos: how many there are, the key of the latest and its cover. */
data class DateGroup(
    val date: String,
    val videoCount: Int,
    val firstVideoKey: String?,
    val cover: Bitmap?
)
