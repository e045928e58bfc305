/*
 * Composable with fixed help text for the server address setting: the address needs a full http or
 * https scheme, and the port, 8988 by default, may be left blank.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ServerHelpTextLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "通过网络访问远程服务器获取信息。" +
                    "\n网址需要包含完整协议（http:// 或 https://）。" +
                    "\n端口号默认8988，如使用默认端口可留空。",
            modifier = Modifier.padding(12.dp),
            fontSize = 12.sp,
            color = Color.White,
            lineHeight = 18.sp
        )
    }
}
