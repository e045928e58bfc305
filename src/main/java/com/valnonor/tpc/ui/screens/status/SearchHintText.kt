/*
 * Renders the fixed hint text for the status search in 12 sp type.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun SearchHintText() {
    Text(
        text = "搜索状态项...",
        fontSize = 12.sp
    )
}
