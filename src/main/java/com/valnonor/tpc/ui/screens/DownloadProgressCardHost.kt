package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable
import com.valnonor.tpc.data.model.DownloadTask

/**
 * Holds the dialog arguments so the dialog can be shown later by calling this object.
 */
class DownloadProgressCardHost(
  val tasks: List<DownloadTask>,
  val onPause: (String) -> Unit,
  val onCancel: (String) -> Unit,
  val onRetry: (String) -> Unit,
  val onClose: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    DownloadProgressDialog(tasks, onPause, onCancel, onRetry, onClose)
  }
}
