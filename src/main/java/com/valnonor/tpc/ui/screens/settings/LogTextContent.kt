/*
 * Shows the log text in a small monospace font, and a placeholder message when the text is empty.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.theme.Theme

/**
 * 日志文本内容。
 */
class LogTextContent(
    private val filterState: MutableState<String>,
    private val logText: String
) {

    @Composable
    operator fun invoke() {
        Text(
            text = logText.ifEmpty { 
                // An empty log with no filter shows “暂无日志” (no logs yet); with a filter set it
                // shows “未找到匹配的日志” (no matching logs found).
                if (filterState.value.isEmpty()) "暂无日志" else "未找到匹配的日志"
            },
            color = Theme.onSurfaceColor(),
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace
        )
    }
}
