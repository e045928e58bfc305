/*
 * Shows an eye icon that flips a MutableState<Boolean> owned by the caller each time it is tapped.
 * Because the icon reads the state while composing, each tap recomposes it with the other glyph
 * and description.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

/**
 * 密码可见性切换图标按钮。
 *
 * @param visibleState 当前密码是否可见的状态
 */
@Composable
private fun PasswordVisibilityIcon2(visibleState: MutableState<Boolean>) {
    // While the password is visible, the crossed-out eye shows, and the description names the
    // action a tap performs.
    val imageVector = if (visibleState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility
    val contentDescription = if (visibleState.value) "隐藏密码" else "显示密码"
    val tintColor = Theme.onSurfaceVariantColor

    // indication = null removes the ripple, and the remembered interaction source stays the same
    // across recompositions.
    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { visibleState.value = !visibleState.value },
        tint = tintColor
    )
}
