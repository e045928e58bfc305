/*
 * Runs when a download batch finishes. It shows the video count in the message (count 3 gives
 * "下载完成，共 3 个视频"), clears the downloading flag, leaves selection mode and empties the selected
 * keys.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.MutableState

class DownloadCompleteHandler(
  val message: MutableState<String>,
  val isDownloading: MutableState<Boolean>,
  val isSelecting: MutableState<Boolean>,
  val selectedKeys: MutableState<Set<String>>,
) : (Int) -> Unit {
  override operator fun invoke(count: Int) {
    message.value = "下载完成，共 $count 个视频"
    isDownloading.value = false
    isSelecting.value = false
    selectedKeys.value = emptySet()
  }
}
