/*
 * Builds one lazy-list row. It takes the video at the given position, checks whether its path is
 * in the selection, and hands downloadedVideoItem callbacks built just for that video. Fresh
 * action objects are made on each call, so they capture the select mode and selection set passed
 * into this object.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valnonor.tpc.CaptureAction
import kotlinx.coroutines.CoroutineScope

/** Helper: content for each video item */
class VideoItemContent(private val videos: List<DownloadedVideo>, private val selectMode: Boolean, private val selectedPaths: Set<String>, private val onSelect: (Any) -> Unit, private val openVideo: (String, String?, Int) -> Unit, private val tab: Int, private val context: Context, private val scope: CoroutineScope, private val dropdownState: MutableState<DownloadedVideo?>, private val videoListState: MutableState<List<DownloadedVideo>>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within videos, or get throws.
        val video = videos.get(index)
        val isSelected = video.file.absolutePath in selectedPaths
        // tab is the index given to openVideo and the tab given to LaunchIoLambda.
        downloadedVideoItem(video, selectMode, isSelected, CaptureAction(onSelect, selectedPaths, video, 2), ToggleSelectionLambda(selectMode, onSelect, selectedPaths, video, openVideo, tab), LaunchIoLambda(tab, context, dropdownState, videoListState, video, scope), ClickHandler(1, context, video))
    }
}
