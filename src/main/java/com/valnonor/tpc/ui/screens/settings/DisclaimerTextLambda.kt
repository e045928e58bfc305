/*
 * Shows the settings screen's fixed grey disclaimer: the app is a personal practice work for
 * learning, discussion and entertainment, is not for commercial use, and is used at the user's own
 * risk.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object DisclaimerTextLambda {
    @Composable
    operator fun invoke() {
        Text(
            text = "本软件为个人习作，属于练习创作作品，仅供技术学习、交流研讨、个人娱乐使用，不作为商用、专业生产工具，使用风险由使用者自行承担",
            modifier = Modifier.padding(16.dp),
            color = Color(0xFF666666),
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}
