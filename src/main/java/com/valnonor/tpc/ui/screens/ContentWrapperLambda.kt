package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// 重组时重新调用 downloadedVideosTab
class ContentWrapperLambda(
    private val arg: Int,
    private val content: Function3<*, *, *, *>,
    private val enabled: Boolean,
    private val selected: Set<String>,
    private val onClick: (String) -> Unit,
    private val onLongPress: (String) -> Unit,
    private val mode: Int,
    private val flags: Int,
    private val changed: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * This is a restart lambda. The Int argument is ignored, and every argument to
     * downloadedVideosTab comes from the captured values.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // The low bit forces the restarted call to recompose, while changed is passed through
        // unchanged.
        val changedInt = updateChangedFlags(flags or 1)
        downloadedVideosTab(arg, content, enabled, selected, onClick, onLongPress, mode, composer, changedInt, changed)
    }
}
