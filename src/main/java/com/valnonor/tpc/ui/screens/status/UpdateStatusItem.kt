/*
 * Re-queries one status key. If that key is already listed, it writes the fresh value into the UI
 * state, makes it the third-card item and unhides it. It then persists that choice and refreshes
 * the cached vehicle snapshot.
 */
package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateStatusItem(viewModel: StatusViewModel, key: String) {
    val result = viewModel.repository.queryStatusValue(key, true)
    // A failed query returns early and leaves all state untouched.
    if (result.isFailure) return
    val value = result.getOrNull()?.value ?: "获取失败"
    val currentItems = viewModel.uiState.value.statusItems.toMutableList()
    val existingIdx = currentItems.indexOfFirst { it.name == key }
    // Keys not already in statusItems are ignored; nothing is added.
    if (existingIdx < 0) return
    val existingItem = currentItems[existingIdx]
    // Only this key's value passes through normalizeSentinelStatus.
    val mappedValue = if (key == "哨兵状态") viewModel.normalizeSentinelStatus(value) else value
    currentItems[existingIdx] = StatusItem(existingItem.id, key, mappedValue)
    val hiddenSet = viewModel.uiState.value.hiddenItemNames.toMutableSet()
    if (key in hiddenSet) hiddenSet.remove(key)
    // The key becomes the third-card item and is no longer hidden.
    viewModel.uiState.value = viewModel.uiState.value.copy(statusItems = currentItems, thirdCardItemName = key, hiddenItemNames = hiddenSet)
    // Persistence runs on the IO dispatcher, after the in-memory state has already been replaced.
    withContext(Dispatchers.IO) { viewModel.setThirdCardItem(hiddenSet, key) }
    // The snapshot reuses the current overview figures and the updated item list as name/value
    // pairs, then marks the state as cached.
    app.download.VehicleStatusState.latestStatus = app.download.VehicleStatusData(viewModel.uiState.value.overview.power, viewModel.uiState.value.overview.speed, viewModel.uiState.value.overview.battery, viewModel.uiState.value.overview.fuel, viewModel.uiState.value.overview.tireFrontLeft, viewModel.uiState.value.overview.tireFrontRight, viewModel.uiState.value.overview.tireRearLeft, viewModel.uiState.value.overview.tireRearRight, currentItems.mapTo(ArrayList()) { Pair(it.name, it.value) }); app.download.VehicleStatusState.statusCached = true
}
