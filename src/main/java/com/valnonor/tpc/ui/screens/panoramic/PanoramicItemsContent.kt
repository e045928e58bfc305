package com.valnonor.tpc.ui.screens.panoramic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.valnonor.tpc.ui.screens.sentry.SentryViewModel
import com.valnonor.tpc.ui.screens.sentry.dateGroupItem as sentryDateGroupItem

class PanoramicItemsContent(private val tag: Int, private val items: List<Any>, private val onItemClick: (Any) -> Unit, private val viewModel: androidx.lifecycle.ViewModel) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // Tag 0 expects PanoramicDateGroup items and a PanoramicViewModel, any other tag sentry
        // DateGroup and SentryViewModel; a mismatch throws ClassCastException.
        if (tag == 0) {
            val group = items[index] as PanoramicDateGroup
            // A tap clears this group's cover; a long press passes the group to onItemClick.
            dateGroupItem(group.date, group.videoCount, group.cover, onClick = { (viewModel as PanoramicViewModel).setThumbnail(group.date, null) },
        onLongClick = { onItemClick(group) })
        } else {
            val group = items[index] as com.valnonor.tpc.ui.screens.sentry.DateGroup
            if (group.cover == null && group.firstVideoKey != null) {
                // Keyed on date, so the cover load starts once per group.
                LaunchedEffect(group.date) { com.valnonor.tpc.ui.screens.sentry.SentryCoverLoadTask(viewModel as SentryViewModel, group) }
            }
            sentryDateGroupItem(group.date, group.videoCount, group.cover, onClick = { onItemClick(group) })
        }
    }
}
