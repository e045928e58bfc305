package com.valnonor.tpc.ui.screens.panoramic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.download.BitmapCache
import app.download.CoverFetchManager
import com.valnonor.tpc.ui.screens.sentry.SentryViewModel
import com.valnonor.tpc.ui.screens.sentry.dateGroupItem as sentryDateGroupItem

class PanoramicItemsContent(private val tag: Int, private val items: List<Any>, private val onItemClick: (String) -> Unit, private val viewModel: androidx.lifecycle.ViewModel) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // Tag 0 expects PanoramicDateGroup items and a PanoramicViewModel, any other tag sentry
        // DateGroup and SentryViewModel; a mismatch throws ClassCastException.
        if (tag == 0) {
            val group = items[index] as PanoramicDateGroup
            if (group.cover == null && group.firstVideoKey != null) {
                // Keyed on date, so the cover load starts once per group.
                LaunchedEffect(group.date) { loadDateCover(viewModel as PanoramicViewModel, group.date) }
            }
            // A tap passes the date to onItemClick; a long press clears this group's cover.
            dateGroupItem(group.date, group.videoCount, group.cover, onClick = { onItemClick(group.date) },
        onLongClick = { (viewModel as PanoramicViewModel).setThumbnail(group.date, null) })
        } else {
            val group = items[index] as com.valnonor.tpc.ui.screens.sentry.DateGroup
            if (group.cover == null && group.firstVideoKey != null) {
                // Keyed on date, so the cover load starts once per group.
                LaunchedEffect(group.date) { com.valnonor.tpc.ui.screens.sentry.SentryCoverLoadTask(viewModel as SentryViewModel, group, null).invokeSuspend(Unit) }
            }
            sentryDateGroupItem(group.date, group.videoCount, group.cover, onClick = { onItemClick(group.date) })
        }
    }
}

/**
 * Cover of one panoramic date: looks the group up in the current UI state by date; memory cache
 * first, then disk; fetch only when no cover is set yet. A missing group or key does nothing.
 */
private fun loadDateCover(vm: PanoramicViewModel, date: String) {
    val group = vm.uiState.value.dateGroups.firstOrNull { it.date == date }
    if (group != null) {
        val key = group.firstVideoKey
        if (key != null) {
            val cached = BitmapCache.getFromMemory(key)
            if (cached != null) {
                vm.setThumbnail(date, cached)
            } else {
                val disk = BitmapCache.loadFromDisk(key)
                if (disk != null) {
                    vm.setThumbnail(date, disk)
                } else if (group.cover == null) {
                    CoverFetchManager.fetchDateCover(date) { PanoramicCoverLoadTask(vm, key, date, null).invokeSuspend(Unit) }
                }
            }
        }
    }
}
