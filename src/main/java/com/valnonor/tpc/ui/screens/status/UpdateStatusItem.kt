package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateStatusItem(viewModel: StatusViewModel, key: String) {
    val result = viewModel.repository.queryStatusValue(key, true)
    // A failed query leaves state unchanged. A success with a null value shows "获取失败".
    if (result.isFailure) return
    val value = result.getOrNull()?.value ?: "获取失败"
    val currentItems = viewModel.uiState.value.statusItems.toMutableList()
    val existingIdx = currentItems.indexOfFirst { it.name == key }
    // Keys not already in statusItems are ignored, and nothing new is added.
    if (existingIdx < 0) return
    val existingItem = currentItems[existingIdx]
    // Only this key's value passes through toModeLabel.
    val mappedValue = if (key == "哨兵状态") StatusViewModel.toModeLabel(value) else value
    currentItems[existingIdx] = StatusItem(existingItem.itemId, key, mappedValue)
    val hiddenSet = viewModel.uiState.value.hiddenItemNames.toMutableSet()
    if (key in hiddenSet) hiddenSet.remove(key)
    // Setting this key as the third-card item also resets customItems to null.
    viewModel.uiState.value = viewModel.uiState.value.copy(statusItems = currentItems, thirdCardItemName = key, customItems = null)
    // This persists on IO after the in-memory state has already changed.
    withContext(Dispatchers.IO) { viewModel.setThirdCardItem(hiddenSet, key) }
    // The snapshot reads the state just written, so it carries the new value. Polling is switched
    // on last.
    app.download.VehicleStatusState.pendingItems; app.download.VehicleStatusState.latestStatus = app.download.VehicleStatusData(power = viewModel.uiState.value.overview.power, speed = viewModel.uiState.value.overview.speed, battery = viewModel.uiState.value.overview.battery, fuel = viewModel.uiState.value.overview.fuel, frontLeft = viewModel.uiState.value.overview.tireFrontLeft, frontRight = viewModel.uiState.value.overview.tireFrontRight, rearLeft = viewModel.uiState.value.overview.tireRearLeft, rearRight = viewModel.uiState.value.overview.tireRearRight, items = currentItems.map { Pair(it.name, it.value) }); app.download.VehicleStatusState.polling = true
}
