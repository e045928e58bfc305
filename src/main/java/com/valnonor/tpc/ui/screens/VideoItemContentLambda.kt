/*
 * Holds the values for one video row and passes them unchanged to VideoListItem when Content is
 * composed. The row's look and its click and long-click handlers therefore come only from the
 * constructor.
 */
package com.valnonor.tpc.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.valnonor.tpc.data.model.VideoFile

internal class VideoItemContentLambda(
    private val video: VideoFile,
    private val thumbnail: Bitmap?,
    private val previewImage: Bitmap?,
    private val isSelected: Boolean,
    private val isLoading: Boolean,
    private val isSelecting: Boolean,
    private val isChecked: Boolean,
    private val isDownloaded: Boolean,
    private val onLongClick: () -> Unit,
    private val onClick: () -> Unit,
) {
    /**
     * Every value is fixed for this instance, so a change in selection or loading needs a new
     * instance.
     */
    @Composable
    fun Content() {
        VideoListItem(
            video = video,
            thumbnail = thumbnail,
            previewImage = previewImage,
            isSelected = isSelected,
            isLoading = isLoading,
            isSelecting = isSelecting,
            isChecked = isChecked,
            isDownloaded = isDownloaded,
            onLongClick = onLongClick,
            onClick = onClick,
        )
    }
}
