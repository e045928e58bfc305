package com.valnonor.tpc.ui.screens.panoramic

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

/**
 * Holds card arguments so the composable can be invoked later; duration fills the slot that
 * videoCount fills elsewhere.
 */
class PanoramicCardContent(
    private val title: String,
    private val duration: Int,
    private val thumbnail: Bitmap?,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        dateGroupItem(title, duration, thumbnail, onClick, onLongClick)
    }
}
