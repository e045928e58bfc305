/*
 * Adds one lazy-list item for each video in the state's current list and renders each one through
 * a new VideoItemContent. The list is read once per invoke, so every row indexes into that same
 * snapshot. The key is null, so items are keyed by position, and every item has a null content
 * type.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Helper: iterates over videos list and adds items */
class VideoListBuilder(private val videoListState: MutableState<List<DownloadedVideo>>, private val selectMode: Boolean, private val selectedPaths: Set<String>, private val onSelect: (Any) -> Unit, private val openVideo: (String, String?, Int) -> Unit, private val tab: Int, private val context: Context, private val scope: CoroutineScope, private val dropdownState: MutableState<DownloadedVideo?>) : Function1<LazyListScope, Unit> {

    override fun invoke(listScope: LazyListScope) {
        val videos = videoListState.value
        listScope.items(videos.size, null, { null }, itemContent = { index -> VideoItemContent(videos, selectMode, selectedPaths, onSelect, openVideo, tab, context, scope, dropdownState, videoListState)(this, index) })
    }
}
