/*
 * Fills a lazy list with one row per video, followed by a footer. Each row is keyed by the video's
 * key. It asks the view model for a cover when the shared UI state has none and reads any cover
 * file already saved in the download folder. Selection flags come from the shared mutable states.
 * Long presses toggle selection through onToggleSelection, and clicks go to a remembered
 * VideoUrlResolver.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import com.valnonor.tpc.data.model.VideoFile
import java.io.File

internal class VideoListContent(
  val videos: List<VideoFile>,
  val page: Int,
  val downloadDir: File,
  val viewModel: VideoListViewModel,
  val uiState: State<VideoListUiState>,
  val isSelecting: MutableState<Boolean>,
  val selectedKeys: MutableState<Set<String>>,
  val onItemAction: (String, String, String?, Long, Long, Int, Int, Int, Int) -> Unit,
  val baseUrl: String,
  val onToggleSelection: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
  override operator fun invoke(scope: LazyListScope) {
    scope.items(
      videos.size,
      key = { i -> videos[i].key },
      contentType = { null },
    ) { index ->
      val video = videos[index]
      key(video.key) {
        // Keyed on the video key, so the cover request runs once per video rather than on every
        // recomposition, and it is skipped when a cover is already cached.
        LaunchedEffect(video.key) {
          if (uiState.value.videoCovers[video.key] == null) {
            viewModel.loadVideoCover(video)
          }
        }
        // Looks for downloadDir/data/<name>_cover.jpg: if formatFileName gives "X.mp4", the file
        // read is "X_cover.jpg". A missing file or any exception gives null, and the result is
        // recomputed only when startTime changes.
        val localCover = remember(video.startTime) {
            try {
          val fileName = formatFileName(video.startTime)
          val dataDir = File(downloadDir, "data")
          val coverFile = File(dataDir, "${fileName.replace(".mp4", "")}_cover.jpg")
          if (coverFile.exists()) android.graphics.BitmapFactory.decodeFile(coverFile.absolutePath) else null
        } catch (e: Exception) { null }
        }
        val coverImage = uiState.value.videoCovers[video.key]
        val selecting = isSelecting.value
        val selected = selectedKeys.value.contains(video.key)
        val downloaded = isDownloaded(downloadDir, video.startTime)
        // Remembered per video, so a later change to page, baseUrl or the callbacks does not
        // rebuild this handler for a row whose video object is unchanged.
        val onAction = remember(video) { VideoUrlResolver(onToggleSelection, video, downloadDir, baseUrl, viewModel, page, onItemAction, isSelecting) }
        VideoListItem(
          video,
          coverImage,
          localCover,
          page == 0,
          true,
          selecting,
          selected,
          downloaded,
          onLongClick = { onToggleSelection(video.key) },
          onClick = onAction
        )
      }
    }
    // The footer is appended after every video row and receives the whole list.
    scope.item {
      ListEndFooter(videos)
    }
  }
}
