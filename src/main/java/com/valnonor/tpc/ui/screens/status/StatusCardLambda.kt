package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Captures every statusCard argument so the call can be passed around as a plain composable
 * lambda; kind is forwarded unchanged.
 */
internal class StatusCardLambda(
    kind: Int,
    title: String,
    value: String,
    modifier: Modifier,
    showDelete: Boolean,
    enabled: Boolean,
    padH: Float,
    padV: Float,
    onClick: () -> Unit,
    content: (Float, Float) -> Unit,
    width: () -> Unit,
    onDelete: () -> Unit
) : @Composable () -> Unit {
    private val kind = kind
    private val title = title
    private val value = value
    private val modifier = modifier
    private val showDelete = showDelete
    private val enabled = enabled
    private val padH = padH
    private val padV = padV
    private val onClick = onClick
    private val content = content
    private val width = width
    private val onDelete = onDelete
    
    /**
     * Each invocation calls statusCard with the captured values, so different arguments need a new
     * instance.
     */
    @Composable
    override fun invoke() {
        StatusCard(
            kind,
            title,
            value,
            modifier,
            showDelete,
            enabled,
            padH,
            padV,
            onClick,
            content,
            width,
            onDelete
        )
    }
}
