/*
 * Fills updates with values for the given keys first, then for viewModel's extra keys.
 */
package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 加载全部参数。
 */
suspend fun loadAllParams(
    scope: CoroutineScope,
    keys: List<String>,
    viewModel: StatusViewModel,
    updates: MutableMap<String, String>
) {
    // All fetches start before any await, so they run concurrently. Results are written in list
    // order from this coroutine.
    keys.map { key -> scope.async { fetchPrimaryParam(viewModel, key) } }
        .forEach { it.await()?.let { pair -> updates[pair.first] = pair.second } }
    // Extra keys start only after every primary result is in, and a repeated key overwrites the
    // earlier value.
    viewModel.getExtraKeys().map { key -> scope.async { fetchSecondaryParam(viewModel, key) } }
        .forEach { it.await()?.let { pair -> updates[pair.first] = pair.second } }
}
