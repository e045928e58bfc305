/*
 * Picks what the video list screen shows from the current UI state: a centered spinner while
 * loading, a centered error message, a centered empty notice, or otherwise the scrolling list. In
 * the list case the list fills the remaining height of a column, and on page 0 a filter bar sits
 * below it. Selection state, the view model and the click callbacks pass straight through to
 * VideoListContent, which builds the list items.
 */
package com.valnonor.tpc.ui.screens

import app.theme.Theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valnonor.tpc.data.model.VideoFile
import java.io.File

/**
 * 视频列表屏幕的主要内容区域
 *
 * @param uiState 当前UI状态，包含加载、错误和视频列表数据
 * @param indicatorColor 加载指示器的颜色
 * @param listState LazyColumn的状态
 * @param page 当前页码，为0时在列表下方显示筛选类型选择器
 * @param videos 视频列表数据源
 * @param storageDir 存储目录
 * @param viewModel 视频列表的ViewModel
 * @param isSelecting 选择模式状态
 * @param selectedKeys 已选视频的key集合
 * @param baseUrl 服务器地址（baseUrl）
 * @param onVideoClick 视频被点击时的回调
 * @param onItemAction 列表项操作回调
 * @param selectedFilter 当前选中的筛选类型
 * @param onFilterChange 筛选类型改变时的回调
 */
@Composable
internal fun VideoListScreenContent(
    uiState: State<VideoListUiState>,
    indicatorColor: androidx.compose.ui.graphics.Color,
    listState: androidx.compose.foundation.lazy.LazyListState,
    page: Int,
    videos: List<VideoFile>,
    storageDir: File,
    viewModel: VideoListViewModel,
    isSelecting: MutableState<Boolean>,
    selectedKeys: MutableState<Set<String>>,
    baseUrl: String,
    onVideoClick: (String, String, String?, Long, Long, Int, Int, Int, Int) -> Unit,
    onItemAction: (String) -> Unit,
    selectedFilter: VideoFilterType,
    onFilterChange: (VideoFilterType) -> Unit,
) {
    // Branches are checked in order, so loading wins over an error and an error wins over an empty
    // list; for instance, isLoading true with an error set still shows only the spinner.
    when {
        uiState.value.isLoading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = indicatorColor)
            }
        }

        uiState.value.error != null -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Error is non-null on this branch, so the fallback text only satisfies the
                // nullable type.
                Text(
                    text = uiState.value.error ?: "未知错误",
                    color = Theme.onSurfaceVariantColor(),
                )
            }
        }

        // Emptiness is judged from uiState.value.videos, while the list below renders the separate
        // videos parameter, so the two sources decide different things.
        uiState.value.videos.isEmpty() -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "暂无视频",
                    color = Theme.onSurfaceVariantColor(),
                )
            }
        }

        else -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
            ) {
                // weight(1f) gives the list all height left after the filter bar, keeping the bar
                // pinned at the bottom instead of pushed off screen. The callback names cross over
                // here: onVideoClick becomes the item's onItemAction, and this function's
                // onItemAction becomes onToggleSelection.
                LazyColumn(
                    modifier =
                        Modifier
                            .weight(1f),
                    state = listState,
                    content = VideoListContent(
                        videos = videos,
                        downloadDir = storageDir,
                        viewModel = viewModel,
                        uiState = uiState,
                        isSelecting = isSelecting,
                        selectedKeys = selectedKeys,
                        onItemAction = onVideoClick,
                        baseUrl = baseUrl,
                        page = page,
                        onToggleSelection = onItemAction,
                    ),
                )

                // 在列表底部显示筛选状态选择器
                if (page == 0) {
                    // Picking a filter goes to onFilterChange; the caller owns the filter state
                    // and reacts to the change.
                    FilterBar(
                        selectedFilter = selectedFilter,
                        onFilterChange = onFilterChange,
                    )
                }
            }
        }
    }
}
