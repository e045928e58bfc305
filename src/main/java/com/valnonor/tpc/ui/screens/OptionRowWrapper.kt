package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable

/**
 * Packs simpleTitleBar arguments into a composeLambda. Only the second and third buttons get
 * callbacks here; showFirst is forwarded with none.
 */
private class OptionRowWrapper(
    private val title: String,
    private val showBack: Boolean,
    private val navIcon: Int,
    private val onBack: Action,
    private val showFirst: Boolean,
    private val showSecond: Boolean,
    private val onSecond: Action,
    private val showThird: Boolean,
    private val onThird: Action,
) : composeLambda {
    @Composable
    override fun invoke() {
        simpleTitleBar(
            title = title,
            showBack = showBack,
            navIcon = navIcon,
            onBack = onBack,
            showFirst = showFirst,
            showSecond = showSecond,
            onSecond = onSecond,
            showThird = showThird,
            onThird = onThird,
        )
    }
}
