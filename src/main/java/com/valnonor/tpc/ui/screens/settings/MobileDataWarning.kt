/*
 * Draws a top-aligned, padded column that warns about using mobile data: an orange warning icon, a
 * bold headline, a centered explanation and a full-width button. The button's click calls
 * viewModel.dismissMobileDataWarning(), and it is the only interaction. The texts take their
 * colors from Theme, while the icon tint and the button label color are fixed values.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

/**
 * 移动数据警告。
 *
 * @param viewModel 应用的 SettingsViewModel 实例
 */
@Composable
fun MobileDataWarning(viewModel: SettingsViewModel) {

    // Each child centers itself with align(Alignment.CenterHorizontally) because the Column keeps
    // its default start alignment, and the full-width button fills the width inside the 24 dp
    // padding.
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "警告",
            modifier = Modifier
                .size(48.dp) // 固定大小为 48.dp
                .align(Alignment.CenterHorizontally),
            tint = Color(0xFFFF9800)
        )

        // The gaps are 16 dp under the icon, 8 dp between the two texts and 20 dp above the
        // button.
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "当前使用移动数据网络",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Theme.onSurfaceColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Center alignment is needed because this sentence can wrap: align() centers only the text
        // box, not the lines inside it.
        Text(
            text = "切换到外网模式可能会消耗较多流量，建议在Wi-Fi环境下使用。",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Theme.onSurfaceVariantColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(20.dp))

        PrimaryButton(
            onClick = {
                viewModel.dismissMobileDataWarning()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            // The label is white at 60% alpha, so it does not change with Theme.
            Text(
                text = "取消外网模式",
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
