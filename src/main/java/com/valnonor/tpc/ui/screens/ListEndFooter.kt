/*
 * Draws the end-of-list footer for a lazy list: a full-width box with 16dp vertical padding,
 * holding one small line of text in the theme's on-surface-variant colour.
 */
package com.valnonor.tpc.ui.screens

import app.theme.Theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 列表末尾的底线提示，仅在列表非空时显示 */
@Composable
fun LazyItemScope.ListEndFooter(items: List<Any>) {
    // The box is drawn even when the list is empty, so it still takes up its padding; only the
    // text is left out.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        if (items.isNotEmpty()) {
            Text(
                text = "----- TPC是有底线的 -----",
                color = Theme.onSurfaceVariantColor(),
                fontSize = 12.sp
            )
        }
    }
}
