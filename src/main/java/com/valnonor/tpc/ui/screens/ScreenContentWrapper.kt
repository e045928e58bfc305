package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// 重组时重新调用 downloadManagerScreen
class ScreenContentWrapper(
    private val content: Function3<*, *, *, *>,
    private val arg: Int,
    private val flags: Int,
    private val changed: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The low bit is set before updateChangedFlags so the restarted downloadManagerScreen call
        // recomposes instead of skipping.
        val changedInt = updateChangedFlags(flags or 1)
        downloadManagerScreen(content, arg, composer, changedInt, changed)
    }
}
