package com.valnonor.tpc.ui.screens.status

/**
 * Copies the screen state with the named values changed, the way the Kotlin callers change it
 * (Java callers use the static copy). customItems is always kept.
 */
fun StatusUiState.copy(
    isLoading: Boolean = this.isLoading,
    overview: VehicleOverview = this.overview,
    statusItems: List<StatusItem> = this.statusItems,
    hiddenItemNames: Set<String> = this.hiddenItemNames,
    thirdCardItemName: String? = this.thirdCardItemName,
    itemOrder: List<String> = this.itemOrder,
    error: String? = this.error,
    isRefreshing: Boolean = this.isRefreshing
) = StatusUiState(isLoading, overview, statusItems, customItems, hiddenItemNames, thirdCardItemName, itemOrder, error, isRefreshing)
