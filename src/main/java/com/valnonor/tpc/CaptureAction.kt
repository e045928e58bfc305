/*
 * Packs one of five click handlers into a single no-argument function object, chosen by kind, with
 * three untyped slots that each branch casts to the types it needs. Kind 0 switches navigation, 1
 * shares selected downloaded videos, 2 toggles one video in a selection set, 3 counts quick taps
 * toward a test menu, and any other value hides a status item. Arguments must match the kind, or
 * invoke throws ClassCastException.
 */
package com.valnonor.tpc

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.valnonor.tpc.ui.screens.DownloadedVideo
import com.valnonor.tpc.ui.screens.status.StatusItem
import com.valnonor.tpc.ui.screens.status.StatusViewModel
import com.valnonor.tpc.ui.screens.status.copy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.NavItem

class CaptureAction(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val route = first as String
                val item = second as NavItem
                val nav = third as NavHostController
                // Navigates only when the current route differs, so the shown screen isn't pushed
                // again; popping inclusively up to the graph id clears the back stack, leaving the
                // new item as its only entry.
                if (route != item.route) {
                    nav.navigate(item.route) {
                        popUpTo(nav.graph.id) { inclusive = true }
                    }
                }
            }

            1 -> {
                val selectedPaths = first as Set<String>
                if (selectedPaths.isEmpty()) return
                val videos = third as MutableState<List<DownloadedVideo>>
                // Videos are matched by absolute path; selected paths with no video in the list
                // are dropped.
                val files = videos.value.filter { selectedPaths.contains(it.file.absolutePath) }.map { it.file }
                val context = second as Context
                try {
                    // FileProvider throws IllegalArgumentException for a file outside its
                    // configured paths; that file is skipped and the rest are still shared.
                    val uris = files.mapNotNull { file ->
                        try {
                            FileProvider.getUriForFile(
                                context, "${context.packageName}.fileprovider", file
                            )
                        } catch (e: IllegalArgumentException) { null }
                    }
                    if (uris.isEmpty()) {
                        Toast.makeText(context, "没有可分享的视频", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        type = "video/*"
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(Intent.createChooser(shareIntent, "分享视频"))
                } catch (e: Exception) {
                    Toast.makeText(context, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            2 -> {
                val onChange = first as (Set<String>) -> Unit
                val selectedPaths = second as Set<String>
                val video = third as DownloadedVideo
                // Toggles the path: {a, b} with video a gives {b}; {b} gives {a, b}.
                val newSet = if (selectedPaths.contains(video.file.absolutePath)) {
                    selectedPaths - video.file.absolutePath
                } else {
                    selectedPaths + video.file.absolutePath
                }
                onChange(newSet)
            }

            3 -> {
                val currentTime = System.currentTimeMillis()
                val lastClickTime = first as MutableState<Long>
                val clickCount = second as MutableState<Int>
                val showTestMenu = third as MutableState<Boolean>

                // A tap extends the run only within 5 s of the previous one, else the run restarts
                // at 1; taps at 0, 1, 2, 3 and 4 s open the menu on the fifth and reset the count.
                if (currentTime - lastClickTime.value < 5000) {
                    clickCount.value++
                    if (clickCount.value >= 5) {
                        showTestMenu.value = true
                        clickCount.value = 0
                    }
                } else {
                    clickCount.value = 1
                }
                lastClickTime.value = currentTime
            }

            else -> {
                // Acts only while the flag in third is true, copying the hidden-name set, adding
                // the item's name and replacing the state with a copy rather than mutating it.
                if ((third as MutableState<Boolean>).value) {
                    val vm = first as StatusViewModel
                    val item = second as StatusItem
                    val currentState = vm.uiState.value
                    val newHidden = currentState.hiddenItemNames.toMutableSet().apply { add(item.name) }
                    vm.uiState.value = currentState.copy(hiddenItemNames = newHidden)
                    vm.viewModelScope.launch(Dispatchers.IO) {
                    }
                }
            }
        }
    }
}
