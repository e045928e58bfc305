package com.valnonor.tpc.ui.screens.panoramic

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

/**
 * Holds card arguments so the composable can be invoked later.
 */
class PanoramicCardContent(
    private val date: String,
    private val videoCount: Int,
    private val cover: Bitmap?,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        dateGroupItem(date, videoCount, cover, onClick, onLongClick)
    }
}
