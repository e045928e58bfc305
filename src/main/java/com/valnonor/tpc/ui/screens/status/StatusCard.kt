/*
 * Draws one status tile: a title row with an optional red delete mark, and the value below it.
 * Values that mark a failure or an unknown result are replaced by "--" and drawn in red. All other
 * values use the theme's primary color.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

@Composable
internal fun ColumnScope.StatusCard(
    title: String,
    value: String,
    onDelete: () -> Unit,
    showDelete: Boolean
) {
    // The column fills the parent's width, with 10dp of padding on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // 标题和删除按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                fontSize = 11.sp,
                color = Theme.onSurfaceColor // 字体颜色跟随主题变化
            )
            if (showDelete) {
                // The interaction source is remembered so it survives recomposition. With
                // indication set to null, a tap calls onDelete without showing a ripple.
                Text(
                    text = "×",
                    fontSize = 12.sp,
                    color = Color.Red,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // 不显示点击效果
                    ) { onDelete() }
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // 参数显示值
        // 正常状态：主题色，错误状态：红色
        // 处理各种异常情况，将 "查询失败"、"未知" 等显示为 "--"
        val displayText = if (value.contains("失败") || value == "未知" || value == "--") "--" else value
        // This uses the same test as displayText, so the two must change together. "查询失败" shows
        // "--" in red, and so do "未知" and "--". "12.5" shows as-is in the primary color. Only "失败"
        // is matched as a substring, so "未知值" is not treated as an error.
        val isError = value.contains("失败") || value == "未知" || value == "--"

        // Error and normal values share the same size and weight; only the color differs.
        Text(
            text = displayText,
            fontSize = 14.sp,
            color = if (isError) Color.Red else Theme.primaryColor,
            fontWeight = FontWeight.Medium
        )
    }
}
