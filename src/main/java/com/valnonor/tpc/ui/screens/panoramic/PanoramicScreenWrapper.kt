package com.valnonor.tpc.ui.screens.panoramic

import androidx.compose.runtime.Composable
import com.valnonor.tpc.ui.screens.sentry.SentryViewModel
import com.valnonor.tpc.ui.screens.sentry.sentryScreen

class PanoramicScreenWrapper(private val tag: Int, private val onItemClick: (String) -> Unit, private val viewModel: androidx.lifecycle.ViewModel) {
    @Composable
    operator fun invoke() {
        // Tag 0 needs a PanoramicViewModel, any other tag a SentryViewModel; onItemClick serves as the
        // item-click handler.
        if (tag == 0) {
            panoramicScreen(viewModel as PanoramicViewModel, onItemClick = onItemClick)
        } else {
            sentryScreen(viewModel as SentryViewModel, onItemClick = onItemClick)
        }
    }
}
