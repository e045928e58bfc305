package com.valnonor.tpc.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import app.theme.Theme

/**
 * 删除确认对话框的提示文本
 */
fun deleteSelectedConfirmText(selected: Set<*>): @Composable () -> Unit = {
    Text(
        text = "确定删除选中的 ${selected.size} 个视频吗？此操作不可恢复。",
        color = Theme.onSurfaceVariantColor()
    )
}

/**
 * 拖动回调：消费事件并传出拖动位移
 */
fun dragHandler(onDrag: (Float, Float) -> Unit): (PointerInputChange, Offset) -> Unit = { change, dragAmount ->
    change.consume()
    onDrag(dragAmount.x, dragAmount.y)
}
