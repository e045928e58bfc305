/*
 * Shares one string state two ways: invoking the class as a callback overwrites the state with
 * progress text, and decorationBox shows a placeholder while that state is empty.
 */
package com.valnonor.tpc.ui.screens

import app.theme.Theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

private class LogSearchFieldLambda(
    private val state: MutableState<String>,
) : (Int, Int, String) -> Unit {
    // 下载进度：当前序号、总数和文件名
    override fun invoke(current: Int, total: Int, filename: String) {
        // For example, arguments (3, 10, "a.mp4") set the state to 正在下载 3/10: a.mp4.
        state.value = "正在下载 $current/$total: $filename"
    }

    // 日志搜索框为空时显示占位文字
    @Composable
    fun decorationBox(innerTextField: @Composable () -> Unit) {
        if (state.value.isEmpty()) {
            Text(
                text = "搜索日志...",
                color = Theme.onSurfaceVariantColor(),
                fontSize = 12.sp,
            )
        }
        innerTextField()
    }
}
