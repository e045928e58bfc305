/*
 * Holds the download panel's tasks and callbacks so that invoking the host shows the dialog.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable
import app.download.ActiveDownload

class DownloadProgressCardHost(
  val tasks: List<ActiveDownload>,
  val onPause: (String) -> Unit,
  val onCancel: (String) -> Unit,
  val onRetry: (String) -> Unit,
  val onClose: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    // Arguments are positional, with onCancel placed before onPause.
    downloadProgressDialog(tasks, onCancel, onPause, onRetry, onClose)
  }
}
