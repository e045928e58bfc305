/*
 * Composable holding fixed help text that compares the two player layouts by screen aspect ratio,
 * 16:9 versus 20:9, shown on two lines in small white text with an 18sp line height.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PlayerAspectHelpTextLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "默认播放器适合16:9的手机屏幕。\n分屏播放器适合20:9的手机屏幕。",
            modifier = Modifier.padding(12.dp),
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}
