package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 下载文件保存位置说明
 */
val downloadSaveHint: @Composable () -> Unit = {
    Text(
        text = "下载文件保存在：\n手机存储/Download/TPC总部/\n├─ 哨兵视频/日期/\n└─ 全景视频/日期/\n\n封面和标注信息保存在对应日期文件夹下的data目录中。",
        modifier = Modifier.padding(12.dp),
        color = Color.White,
        fontSize = 12.sp,
        lineHeight = 18.sp
    )
}
