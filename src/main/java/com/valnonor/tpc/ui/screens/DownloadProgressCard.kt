/*
 * Draws the active-downloads panel. A header row holds a download icon, a bold title and a close
 * button. Below it comes either centred empty-state text or a scrolling list with one row per
 * task. The composable keeps no state of its own: the caller owns the task list and every action,
 * and the composable forwards onClose to the close button and the pause, cancel and retry
 * callbacks to each row.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.download.ActiveDownload
import app.theme.Theme

/**
 * As a ColumnScope extension, this can only be called from inside a Column's content lambda.
 */
@Composable
fun ColumnScope.DownloadProgressCard(
    tasks: List<ActiveDownload>,
    onClose: () -> Unit,
    onPause: (String) -> Unit,
    onCancel: (String) -> Unit,
    onRetry: (String) -> Unit
) {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
    ) {
      // 顶部标题栏
      Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
      ) {
        Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          Icon(Icons.Default.Download, null, Modifier.size(20.dp), Theme.primaryColor())
          Spacer(Modifier.width(8.dp))
          Text("正在下载", color = Theme.onSurfaceColor(), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        // The close button is fixed at 24 dp and calls onClose directly; its icon has no content
        // description.
        IconButton(onClick = onClose, modifier = Modifier.size(24.dp)) {
          Icon(Icons.Default.Close, null)
        }
      }

      // 下载列表
      if (tasks.isEmpty()) {
        // With no tasks, the message box fills the remaining space and the lazy list is never
        // composed.
        Box(
          modifier = Modifier.fillMaxSize().padding(16.dp),
          contentAlignment = Alignment.Center
        ) {
          Text("暂无下载任务", color = Theme.onSurfaceVariantColor(), fontSize = 14.sp)
        }
      } else {
        // weight(1f) makes the list take the height left under the header inside this inner
        // Column.
        LazyColumn(
          modifier = Modifier.weight(1f),
          contentPadding = PaddingValues(16.dp, 8.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
          // Each row is built as a StatusRowContent that receives the task list, with pause,
          // cancel and retry passed to its viewModel, selectedState and pendingState parameters
          // and kind 0. The row is then invoked with the item scope and its index. No key is
          // given, so rows are identified by position.
          items(tasks.size) { index ->
            StatusRowContent(
              items = tasks,
              viewModel = onPause,
              selectedState = onCancel,
              pendingState = onRetry,
              kind = 0,
            )(
              scope = this,
              index = index
            )
          }
        }
      }
    }
}
