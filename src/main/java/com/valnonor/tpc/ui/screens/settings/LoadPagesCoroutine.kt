package com.valnonor.tpc.ui.screens.settings

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class LoadPagesCoroutine(
    private val from: Int,
    private val to: Int,
    private val results: MutableList<String>,
    private val query: String,
    private val viewModel: SettingsViewModel,
) {
    /**
     * Loads pages from to to, inclusive, concurrently. Nulls are dropped and results keep page
     * order. If to < from, nothing loads, and one failure cancels the rest and adds nothing.
     */
    suspend operator fun invoke() = coroutineScope {
        val deferred = (from..to).map { p ->
            async {
                viewModel.loadPage(query, p)
            }
        }
        results.addAll(deferred.awaitAll().filterNotNull())
    }
}
