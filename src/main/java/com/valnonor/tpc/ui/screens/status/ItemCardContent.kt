/*
 * Renders one status item as a centered two-line card body: the name in small single-line text,
 * then the value in larger medium-weight text. Both lines use the primary color when selectedName
 * holds this item's name, and the on-surface color otherwise. When the value reads as an error,
 * the value line is shown red as "--" instead. The composable extends ColumnScope, so it can only
 * be called inside a column.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

internal class ItemCardContent(
    val item: StatusItem,
    val selectedName: MutableState<String>
) {

    @Composable
    fun ColumnScope.invoke() {
        val isSelected = selectedName.value == item.name

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = item.name,
                color = if (isSelected) Theme.primaryColor() else Theme.onSurfaceColor(),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(4.dp))

            // An error value is any value containing 失败, or exactly 未知 or "--". For example,
            // "读取失败" is displayed as a red "--".
            val isError = item.value.contains("失败") || item.value == "未知" || item.value == "--"

            Text(
                text = if (isError) "--" else item.value,
                color = if (isError) Color.Red else
                    if (selectedName.value == item.name) Theme.primaryColor() else Theme.onSurfaceColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
