/*
 * Chooses the status screen body from the current StatusUiState. It shows a centered spinner while
 * loading with no items, or a centered error message when an error is set and there are no items.
 * Otherwise it shows a column holding the overview card, an optional hidden-items panel and a lazy
 * list of regular items. Once items exist, the loading and error flags no longer hide them. Every
 * input comes from the constructor's State objects, which are read during composition, so a change
 * to any of them redraws this content.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnonor.tpc.ui.screens.FlagToggleAction
import app.theme.Theme

internal class StatusContentLambda(
    val uiState: State<StatusUiState>,
    val selectedName: MutableState<String?>,
    val showDetails: MutableState<Boolean>,
    val drawerOpen: MutableState<Any?>,
    val viewModel: StatusViewModel,
    val selectedKeyState: MutableState<String?>,
    val offsetXState: MutableState<Float>,
    val offsetYState: MutableState<Float>,
    val cellSize: Float,
) {
    @Composable
    operator fun invoke() {
        // Loading is checked first. If isLoading is true and an error is set while the list is
        // empty, only the spinner shows.
        if (uiState.value.isLoading && uiState.value.statusItems.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Theme.primaryColor())
            }
        } else if (uiState.value.error != null && uiState.value.statusItems.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = uiState.value.error ?: "未知错误",
                    color = Theme.onSurfaceVariantColor(),
                    fontSize = 16.sp
                )
            }
        } else {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // 概览卡片
                if (uiState.value.getOrderedItems().isNotEmpty()) {
                    // The third-card item comes first. Failing that, the item whose name matches
                    // selectedName is used, then the first ordered item. The isNotEmpty check
                    // above keeps first() from throwing.
                    val selectedItem =
                        uiState.value.getThirdCardItem() ?: uiState.value.getOrderedItems()
                            .find { it.name == selectedName.value }
                            ?: uiState.value.getOrderedItems().first()
                    // remember keeps one FlagToggleAction across recompositions, bound to the
                    // drawerOpen state passed on first composition.
                    OverviewCard(
                        uiState.value.overview,
                        selectedItem,
                        showDetails.value,
                        remember { FlagToggleAction(drawerOpen, 20) }
                    )
                }

                // 隐藏项区域
                if (showDetails.value && uiState.value.getHiddenItems().isNotEmpty()) {
                    // This panel appears only when details are expanded and at least one item is
                    // hidden. A new HiddenItemToggle, built with viewModel and 2, is created on
                    // each composition, unlike the remembered FlagToggleAction above.
                    ExpandableHiddenItems(
                        hiddenItems = uiState.value.getHiddenItems(),
                        onRestore = HiddenItemToggle(viewModel, 2)
                    )
                }

                // 可见的状态项列表
                if (uiState.value.getRegularItems().isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The selection key, the X and Y offset states and cellSize are passed
                        // through unchanged from the constructor, so the list shares them with
                        // whoever created this object.
                        statusLazyListContent(
                            uiState,
                            showDetails,
                            selectedKeyState,
                            offsetXState,
                            offsetYState,
                            cellSize,
                            viewModel
                        )
                    }
                }
            }
        }
    }
}
