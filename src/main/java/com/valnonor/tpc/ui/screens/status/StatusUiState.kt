package com.valnonor.tpc.ui.screens.status

/**
 * UI state for status screen. Hidden items and the third card item are referred to by
 * StatusItem.name; thirdCardItemName and error may be null.
 */
data class StatusUiState(
    val isLoading: Boolean,
    val overview: VehicleOverview,
    val statusItems: List<StatusItem>,
    val hiddenItemNames: Set<String>,
    val thirdCardItemName: String?,
    /** An empty list means no saved order; orderedItems is then statusItems as they are. */
    val itemOrder: List<String>,
    val error: String?,
    val isRefreshing: Boolean
) {
    /**
     * Items in display order. With a saved order, only names present in both the order and the
     * items are returned, in the order's sequence (on a duplicate name the later item wins).
     */
    val orderedItems: List<StatusItem>
        get() = if (itemOrder.isNotEmpty()) {
            val allItemsMap = statusItems.associateBy { it.name }
            itemOrder.mapNotNull { allItemsMap[it] }
        } else statusItems

    /** Keeps the ordered sequence. Hidden names that match no item are ignored. */
    val hiddenItems: List<StatusItem>
        get() = orderedItems.filter { it.name in hiddenItemNames }

    /** The first ordered item with that name; a null thirdCardItemName always yields null. */
    val thirdCardItem: StatusItem?
        get() = orderedItems.firstOrNull { it.name == thirdCardItemName }

    /** Excludes hidden items and the third card item. */
    val regularItems: List<StatusItem>
        get() = orderedItems.filter { it.name !in hiddenItemNames && it.name != thirdCardItemName }
}
