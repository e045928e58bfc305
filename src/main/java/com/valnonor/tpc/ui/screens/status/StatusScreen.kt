/*
 * Builds the vehicle status screen in Jetpack Compose and the cards it shows. StatusScreen
 * collects the view model's UI state and keeps edit mode, the selected card's name, its drag
 * offsets and the drawer flag as remembered state. It passes these to vehicleStatusContent
 * together with callbacks that write the selection and offsets back. StatusCard turns long-press
 * drags into per-event deltas for its caller, and while selected it shifts itself by the offsets
 * it is given. The bottom drawer lists the state's status items and sends the chosen name to the
 * view model.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.theme.Theme

@Composable
fun ExpandableHiddenItems(
    hiddenItems: List<StatusItem>,
    onRestore: (String) -> Unit
) {
    // Both states last across recompositions but are lost when this composable leaves the
    // composition. They are passed to HiddenItemsCard as MutableState objects, so it can read and
    // change them too.
    val isExpanded = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    // Recomputed on every recomposition. An empty or spaces-only query keeps the whole list; any
    // other query keeps names that contain it, ignoring case, so "vol" matches "Voltage".
    val filteredHidden = if (searchText.value.isBlank()) hiddenItems
    else hiddenItems.filter { it.name.contains(searchText.value, ignoreCase = true) }

    // A tap anywhere on the card flips isExpanded, while the filtered list is built outside the
    // card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable { isExpanded.value = !isExpanded.value },
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.surfaceColor())
    ) {
        HiddenItemsCard(
            items = filteredHidden,
            expanded = isExpanded,
            searchText = searchText,
            onItemClick = onRestore
        )
    }
}

@Composable
fun OverviewCard(
    overview: VehicleOverview,
    statusItem: StatusItem? = null,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.surfaceColor()
        )
    ) {
        // OverviewCardContent returns a value that is invoked here with the card's content scope
        // (this) as its argument, so its content is drawn inside the card.
        OverviewCardContent(
            overview,
            isSelected,
            onClick,
            statusItem
        )(this)
    }
}

@Composable
fun StatusCard(
    item: Int,
    name: String,
    value: String,
    modifier: Modifier = Modifier,
    isEditMode: Boolean = false,
    isSelected: Boolean = false,
    offsetX: Float = 0f,
    offsetY: Float = 0f,
    onLongPress: () -> Unit = {},
    onDrag: (Float, Float) -> Unit = { _, _ -> },
    onDragEnd: () -> Unit = {},
    onRemove: () -> Unit = {}
) {
    // 选中的卡片跟随拖拽偏移
    val cardModifier = if (isSelected) {
        // The offset applies only to the selected card. toInt truncates toward zero, so 12.9f
        // becomes 12 px and -3.7f becomes -3 px.
        modifier.offset { androidx.compose.ui.unit.IntOffset(offsetX.toInt(), offsetY.toInt()) }
    } else {
        modifier
    }

    val finalModifier = if (isEditMode) {
        // Keying on item restarts the gesture detector when the card's item changes, so the drag
        // callbacks never belong to an earlier item. Outside edit mode no pointer handler is
        // attached, so the card cannot be dragged.
        cardModifier.pointerInput(item) {
            // A drag starts only after a long press, and onDragStart serves as the long-press
            // callback. Each onDrag call passes the delta of that one event, not a running total,
            // so the caller has to add the deltas up. Consuming the change marks the event as used
            // for other pointer handlers.
            detectDragGesturesAfterLongPress(
                onDragStart = { onLongPress() },
                onDrag = { change, dragAmount ->
                    change.consume()
                    onDrag(dragAmount.x, dragAmount.y)
                },
                onDragEnd = { onDragEnd() }
            )
        }
    } else cardModifier

    // A selected card uses the divider color and 6dp elevation so it stands out while dragged.
    // Other cards stay flat on the surface color.
    Card(
        modifier = finalModifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) Theme.dividerColor() else Theme.surfaceColor()
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (isSelected) 6.dp else 0.dp)
    ) {
        // This resolves to another StatusCard overload, which takes title, showDelete and
        // onDelete, so it is not a recursive call. The delete control is shown only in edit mode.
        StatusCard(
            value = value,
            title = name,
            showDelete = isEditMode,
            onDelete = onRemove
        )
    }
}


// =====================================================================================
// MARK: - 主屏幕 (StatusScreen)
// =====================================================================================

@Composable
fun StatusScreen(viewModel: StatusViewModel = hiltViewModel()) {
    // Each new value emitted by uiStateFlow triggers a recomposition of this screen.
    val uiState by viewModel.uiStateFlow.collectAsState()

    //  编辑模式、选中卡片名、拖拽偏移、抽屉显示
    var isEditMode by remember { mutableStateOf(false) }
    // null means no card is being dragged. The value is set only through onSelectCard.
    var selectedName by remember { mutableStateOf<String?>(null) }
    var dragOffsetX by remember { mutableStateOf(0f) }
    var dragOffsetY by remember { mutableStateOf(0f) }
    // Converts 110dp to pixels for the current density. At density 2.75 this gives 302.5 px.
    val boundaryHeightPx = with(LocalDensity.current) { 110.dp.toPx() }
    var isDrawerOpen by remember { mutableStateOf(false) }
    // remember runs its initializer only once, so later changes to thirdCardItemName do not reach
    // this value; the effect below keeps it in sync. When the name is null, a fixed default name
    // is used.
    var selectedStatusName by remember { mutableStateOf(uiState.thirdCardItemName ?: "\u84c4\u7535\u6c60\u7535\u538b") }

    // Runs again each time thirdCardItem changes. A null item leaves the current selection
    // unchanged.
    LaunchedEffect(uiState.thirdCardItem) {
        uiState.thirdCardItem?.let { selectedStatusName = it.name }
    }

    // Keying on isNotEmpty sends the selection again whenever the item list switches between empty
    // and filled, as well as on every name change.
    LaunchedEffect(selectedStatusName, uiState.statusItems.isNotEmpty()) {
        viewModel.selectStatusItem(selectedStatusName)
    }

    Box(modifier = Modifier.fillMaxSize().background(Theme.backgroundColor())) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 自定义标题栏
            Box(
                modifier = Modifier.fillMaxWidth().background(Theme.backgroundColor()).padding(vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "车辆状态", color = Theme.primaryColor(), fontSize = 17.sp)
                // Toggles edit mode. The icon and its description show Check while editing and
                // Edit otherwise.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .size(24.dp)
                        .clickable { isEditMode = !isEditMode },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = if (isEditMode) Icons.Default.Check else Icons.Default.Edit,
                        contentDescription = if (isEditMode) "完成" else "编辑",
                        modifier = Modifier.size(20.dp),
                        tint = Theme.onSurfaceColor()
                    )
                }
            }

            // divider
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .size(0.5.dp)
                .background(Theme.dividerColor()))

            // 内容区域
            SwipeRefresh(
                state = rememberSwipeRefreshState(uiState.isRefreshing),
                onRefresh = { viewModel.refresh() }
            ) {
                // The current drag state goes down to the content. onDragOffsetChange replaces
                // both offsets at once instead of adding to them, so any summing of deltas happens
                // in the caller of that callback.
                vehicleStatusContent(
                    uiState = uiState,
                    viewModel = viewModel,
                    isEditMode = isEditMode,
                    selectedStatusName = selectedStatusName,
                    selectedCardName = selectedName,
                    dragOffsetX = dragOffsetX,
                    dragOffsetY = dragOffsetY,
                    boundaryHeightPx = boundaryHeightPx,
                    onOpenDrawer = { isDrawerOpen = true },
                    onSelectCard = { selectedName = it },
                    onDragOffsetChange = { x, y ->
                        dragOffsetX = x
                        dragOffsetY = y
                    }
                )
            }
        }

        // 底部抽屉：选择状态项
        if (isDrawerOpen) {
            // This box comes after the Column inside the outer Box, so it is drawn on top of the
            // whole screen. A tap on the dimmed area closes the drawer with no ripple.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { isDrawerOpen = false }
            ) {
                // The drawer is two thirds of the screen height in dp; an 800dp screen gives a
                // drawer about 533dp tall. The disabled clickable is placed before height, so it
                // covers the full drawer area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(Theme.surfaceColor())
                        // Its own click handler, though disabled, still takes the taps inside the
                        // drawer, so they don't reach the backdrop.
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = false
                        ) {}
                        .height(LocalConfiguration.current.screenHeightDp.dp * 2 / 3)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Theme.backgroundColor())
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "选择状态项",
                            color = Theme.primaryColor(),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // A second way to close the drawer; it leaves selectedStatusName
                        // unchanged.
                        Text(
                            text = "×",
                            modifier = Modifier.clickable { isDrawerOpen = false },
                            color = Theme.secondaryColor(),
                            fontSize = 20.sp
                        )
                    }

                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .size(0.5.dp)
                        .background(Theme.dividerColor()))

                    // fillMaxSize fills the drawer's space left under the header and divider, and
                    // the list scrolls inside it.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A tap on an item updates the name, calls the view model directly and
                        // closes the drawer. Because the name is also a key of the effect above,
                        // selectStatusItem is called again whenever the name actually changes.
                        items(uiState.statusItems) { statusItem ->
                            Text(
                                text = statusItem.name,
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // This also changes the name that the header text and the
                                    // first LaunchedEffect compare against.
                                    selectedStatusName = statusItem.name
                                    viewModel.selectStatusItem(statusItem.name)
                                    isDrawerOpen = false
                                },
                                color = Theme.primaryColor()
                            )
                        }
                    }
                }
            }
        }
    }
}

// Reads the edit-mode flag held in a state
fun isEditing(state: MutableState<*>): Boolean = state.value as Boolean

// 失败、未知或空值统一显示为 "--"
fun formatStatusValue(value: String): String =
    if (value.contains("失败") || value == "未知" || value == "--") "--" else value
