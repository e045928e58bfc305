package com.valnonor.tpc.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Coroutine helper function - 加载视频详细标签数据
 */
suspend fun loadVideoLabelsCoroutine(activity: VideoPlayerActivity, videoKey: String, videoPath: String) {
    try {
        val result = activity.repository.fetchVideoInfo(videoKey)
        if (result.isSuccess) {
            val videoInfo = result.getOrNull()
            if (videoInfo != null) {
                val labels = videoInfo.labels
                if (labels != null) {
                    // Only labels with a timestamp and at least one result are kept.
                    val filteredLabels = labels.filter { label ->
                        label.timeMS != null && !label.results.isNullOrEmpty()
                    }.toMutableList()
                    activity.labels = filteredLabels
                    // With fewer than three usable labels, loadVideoLabels is also run for this
                    // videoPath.
                    if (filteredLabels.size < 3) {
                        VideoPlayerActivity.loadVideoLabels(activity, videoPath)
                    }
                }
            }
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        // 标签加载失败时忽略
    }
    // This runs after success, failure or a swallowed exception, so the player is always reset.
    // When the fetch fails or labels is null, labels keeps its previous value. A cancellation is
    // rethrown above and resets nothing.
    CoroutineScope(Dispatchers.Main).launch { PlayerResetJob(activity, null).invokeSuspend(Unit) }
}
