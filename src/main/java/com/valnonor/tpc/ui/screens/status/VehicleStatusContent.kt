/*
 * Draws the body of the vehicle status screen from a StatusUiState, as a centred spinner, a
 * centred error text or the card layout. The caller owns the drag state: it holds the selected
 * card name and the x/y offsets, and gets changes back through onSelectCard and
 * onDragOffsetChange. A drag therefore runs as a long press that selects and zeroes, onDrag calls
 * that add to the offset, and onDragEnd, which picks a target slot and asks the view model to
 * reorder. Taps, removals and un-hiding all go to the view model.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme
import kotlin.math.roundToInt

/**
 * The status list under the title bar: the overview card, the hidden items card and the regular
 * items three per row. Tapping a card fetches its value again and makes it the third-card item.
 * In edit mode a card is dragged after a long press; on release it moves by the whole cells of
 * boundaryHeightPx it was dragged across (a row down is three places).
 */
@Composable
fun vehicleStatusContent(
    uiState: StatusUiState,
    viewModel: StatusViewModel,
    isEditMode: Boolean,
    selectedStatusName: String,
    selectedCardName: String?,
    dragOffsetX: Float,
    dragOffsetY: Float,
    boundaryHeightPx: Float,
    onOpenDrawer: () -> Unit,
    onSelectCard: (String?) -> Unit,
    onDragOffsetChange: (Float, Float) -> Unit
) {
    // The gesture detector keeps the callbacks of the composition it started in, so they read
    // these states rather than the parameters.
    val currentState = rememberUpdatedState(uiState)
    // onDrag adds each delta to the latest offset the caller passed in, not to the value captured
    // when the gesture began.
    val currentOffset = rememberUpdatedState(Offset(dragOffsetX, dragOffsetY))
    // These are remembered without keys, so clickedName starts at selectedStatusName and later
    // changes of that parameter do not reset it. Both states are handed to ItemClickAction.
    val clickedName = remember { mutableStateOf(selectedStatusName) }
    val showDetails = remember { mutableStateOf(false) }

    // The spinner shows only while nothing has loaded yet. A refresh with items already present
    // keeps the grid on screen.
    if (uiState.isLoading && uiState.statusItems.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Theme.primaryColor())
        }
    } else if (uiState.error != null && uiState.statusItems.isEmpty()) {
        // The error text also shows only when there are no items. Once items exist, an error is
        // not shown here.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = uiState.error, color = Theme.onSurfaceVariantColor(), fontSize = 16.sp)
        }
    } else {
        // The grid takes the height left below the two cards.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // The overview card shows thirdCardItem, else the ordered item named
            // selectedStatusName, else no item. Its click opens the drawer and does not select
            // anything.
            OverviewCard(
                overview = uiState.overview,
                statusItem = uiState.thirdCardItem ?: uiState.orderedItems.find { it.name == selectedStatusName },
                isSelected = true,
                onClick = onOpenDrawer
            )
            // The hidden items card is left out entirely when nothing is hidden.
            if (uiState.hiddenItems.isNotEmpty()) {
                ExpandableHiddenItems(uiState.hiddenItems, HiddenItemToggle(viewModel, 2))
            }
            // Rows of three, for example 7 items give rows of 3, 3 and 1.
            val rows = uiState.regularItems.chunked(3)
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                items(rows.size) { i ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // absoluteIndex maps a cell back to its place in regularItems, for example
                        // row i = 2, column 1 gives 7.
                        rows[i].forEachIndexed { index, entry ->
                            val absoluteIndex = index + i * 3
                            // Only the card named selectedCardName is drawn at the drag offset.
                            // Every other card stays at zero.
                            val isSelected = selectedCardName == entry.name
                            // Both axes are divided by boundaryHeightPx. With 100 px and an offset
                            // of (130, 260), the shift is 1 + 2 × 3 = 7, so from index 4 the
                            // target is 11, clamped to the last index of the current list. A drop
                            // within half a cell gives shift 0.
                            StatusCard(
                                item = entry.id,
                                name = entry.name,
                                value = entry.value,
                                modifier = Modifier.weight(1f).clickable(
                                    enabled = !isEditMode,
                                    onClick = ItemClickAction(entry, viewModel, clickedName, showDetails)
                                ),
                                isEditMode = isEditMode,
                                isSelected = isSelected,
                                offsetX = if (isSelected) dragOffsetX else 0f,
                                offsetY = if (isSelected) dragOffsetY else 0f,
                                onLongPress = {
                                    onSelectCard(entry.name)
                                    onDragOffsetChange(0f, 0f)
                                },
                                onDrag = { dx, dy ->
                                    onDragOffsetChange(currentOffset.value.x + dx, currentOffset.value.y + dy)
                                },
                                onDragEnd = {
                                    val offset = currentOffset.value
                                    val shift = (offset.x / boundaryHeightPx).roundToInt() +
                                        (offset.y / boundaryHeightPx).roundToInt() * 3
                                    val target = (absoluteIndex + shift).coerceIn(0, currentState.value.regularItems.lastIndex)
                                    if (target != absoluteIndex) {
                                        // reorder runs only when the target differs, but the
                                        // selection and offset are cleared in every case.
                                        viewModel.reorder(entry, target)
                                    }
                                    onSelectCard(null)
                                    onDragOffsetChange(0f, 0f)
                                },
                                onRemove = { viewModel.removeEntry(entry) }
                            )
                        }
                        // A short last row is padded with weighted spacers so its cards keep a
                        // third of the width. For example, a row of one gets two spacers.
                        repeat(3 - rows[i].size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}
