/*
 * Renders the white connection hint: keep the device and phone on one local network, enter the car
 * unit's IP with default port 8988, and give a password if the API requires one.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object NetworkHintTextLambda {
    @Composable
    operator fun invoke() {
        Text(
            text = "请确保设备与手机在同一局域网内。\nIP地址为车机的IP地址，端口号默认8988。\n如果API需要验证，请填写密码。",
            modifier = Modifier.padding(12.dp),
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}
