/*
 * Draws the downloaded-videos tab from the list in videoListState, showing either a placeholder
 * text or a lazy list keyed by file path. In selection mode, a top bar shows the selected count,
 * select-all boxes, a share icon and a delete icon. The selection is never changed here directly:
 * every change goes through onSelectChange, so the caller owns the selected set and passes it back
 * in as selectedItems. Deletion takes two steps: the delete icon only sets showDeleteDialog, and
 * the dialog's confirm button then runs with context, scope, tab and isRefreshing. The
 * MutableState parameters are shared with the caller, so writes on either side recompose both.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import app.theme.Theme

@Composable
internal fun DownloadedVideosTab(
    isSelecting: Boolean,
    selectedItems: Set<String>,
    accentColor: Color,
    onSelectChange: (Set<String>) -> Unit,
    onItemClick: (String, String?, Int) -> Unit,
    scope: CoroutineScope,
    showSnackbar: (String) -> Unit,
    pendingDeletedVideoPaths: MutableState<Set<String>>,
    videoListState: MutableState<List<DownloadedVideo>>,
    showDeleteDialog: MutableState<Boolean>,
    tab: Int,
    isRefreshing: MutableState<Boolean>
) {
    // Read once per composition so the share and delete handlers below, which run later outside
    // composition, can use the same Context.
    val context = LocalContext.current
    
    // 封装删除确认逻辑
    fun confirmDeleteVideos() {
        val videosToDelete = videoListState.value.map { it.path }.filter { it in selectedItems }
        
        if (videosToDelete.isNotEmpty()) {
            pendingDeletedVideoPaths.value = pendingDeletedVideoPaths.value + videosToDelete
            videoListState.value = videoListState.value.filter { it.path !in videosToDelete }
            onSelectChange(emptySet())
        }
        showDeleteDialog.value = false
    }
    
    // Children stack in this order: the optional selection bar, then the empty text or the list,
    // then the dialog, which AlertDialog draws in its own window.
    Column(modifier = Modifier.fillMaxSize()) {
        // The bar exists only while selecting; leaving selection mode removes it, along with its
        // select-all, share and delete controls.
        if (isSelecting) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Theme.backgroundColor())
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // All counts as selected only when the list is non-empty and the two sizes
                    // match. For example, 3 videos with 3 selected paths gives true, so a tap
                    // clears the selection; 3 videos with 2 selected gives false, so a tap selects
                    // all 3 paths. An empty list never shows as selected.
                    val allSelected = videoListState.value.isNotEmpty() && selectedItems.size == videoListState.value.size
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                if (allSelected) accentColor else Theme.dividerColor(),
                                RoundedCornerShape(4.dp)
                            )
                            .border(
                                1.5.dp,
                                if (allSelected) accentColor else Theme.onSurfaceColor(),
                                RoundedCornerShape(4.dp)
                            )
                            .clickable {
                                // The value of allSelected is captured from the composition that
                                // built this box, which is current because any change to the
                                // selection or the list recomposes it.
                                if (allSelected) {
                                    onSelectChange(emptySet())
                                } else {
                                    onSelectChange(videoListState.value.map { it.path }.toSet())
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        if (allSelected) {
                            Icon(
                                Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.White
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Shows selectedItems.size, for example 已选择 2 个 when two paths are selected.
                    Text(
                        text = "已选择 ${selectedItems.size} 个",
                        fontSize = 14.sp,
                        color = Theme.onSurfaceVariantColor()
                    )
                }
                
                // 全选框、分享和删除按钮
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Uses the same size rule as the first box, so both boxes always show the same
                    // checked state.
                    val allSelected = videoListState.value.isNotEmpty() && selectedItems.size == videoListState.value.size
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                if (allSelected) accentColor else Theme.dividerColor(),
                                RoundedCornerShape(4.dp)
                            )
                            .border(
                                1.5.dp,
                                if (allSelected) accentColor else Theme.onSurfaceColor(),
                                RoundedCornerShape(4.dp)
                            )
                            .clickable {
                                if (allSelected) {
                                    onSelectChange(emptySet())
                                } else {
                                    onSelectChange(videoListState.value.map { it.path }.toSet())
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        if (allSelected) {
                            Icon(
                                Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.White
                            )
                        }
                    }
                    // The bar's right side holds three controls in order: select-all, share, then
                    // delete.
                    Spacer(modifier = Modifier.width(16.dp))

                    Icon(
                        Icons.Default.Share,
                        contentDescription = "分享",
                        modifier = Modifier
                            .size(22.dp)
                            .clickable {
                                // A new CaptureAction is built from the current selection, the
                                // Context, the list state and 1 on every tap, and is invoked at
                                // once.
                                com.valnonor.tpc.CaptureAction(selectedItems, context, videoListState, 1)()
                            },
                        tint = Theme.primaryColor()
                    )
                    Spacer(modifier = Modifier.width(16.dp))

                    Icon(
                        Icons.Default.Delete,
                        contentDescription = "删除",
                        modifier = Modifier
                            .size(22.dp)
                            .clickable {
                                // Deletes nothing by itself. It only opens the dialog below, so
                                // the files are touched only after the user confirms.
                                showDeleteDialog.value = true
                            },
                        tint = Color(0xFFFF5252)
                    )
                }
            }
        }

        // This branch also shows once every item has been removed from videoListState, for example
        // after all selected videos are deleted.
        if (videoListState.value.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂无已下载视频",
                    color = Theme.surfaceColor(),
                    fontSize = 14.sp
                )
            }
        } else {
            // Fills the space left under the selection bar, or the whole column when the bar is
            // hidden.
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // Rows are keyed by path, so a row stays tied to its video when other rows are
                // removed. Compose rejects duplicate keys, so each path in the list must be
                // unique.
                itemsIndexed(
                    items = videoListState.value,
                    key = { _: Int, video: DownloadedVideo -> video.path }
                ) { index: Int, video: DownloadedVideo ->
                    val isSelected = selectedItems.contains(video.path)
                    // The index is the row's position in the current list. It shifts after a
                    // deletion, so the click handler gets the new value.
                    downloadedVideoItem(
                        video = video,
                        selectMode = isSelecting,
                        selected = isSelected,
                        onClick = ToggleSelectionLambda(isSelecting, onSelectChange, selectedItems, video, onItemClick, index)
                    )
                }
            }
        }

        // The dialog stays up while the flag is true. Tapping outside, pressing back and the
        // cancel button all set it to false, which removes the dialog on the next composition.
        if (showDeleteDialog.value) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                title = { Text("删除已下载视频") },
                text = { Text("确定要删除选中的 ${selectedItems.size} 个已下载视频吗？删除后无法恢复。") },
                confirmButton = {
                    // Deletes the selected files, clears the selection and reloads the tab's folder.
                    ClickableLabelLambda(context, scope, { onSelectChange(emptySet()) }, {}, videoListState, selectedItems, tab, isRefreshing, showDeleteDialog).Content()
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog.value = false }) {
                        // Cancel only closes the dialog, and the selection stays unchanged for
                        // another try.
                        Text("取消")
                    }
                }
            )
        }
    }
    
}
