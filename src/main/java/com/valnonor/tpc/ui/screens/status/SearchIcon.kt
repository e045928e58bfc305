/*
 * Draws the default Material search icon at 20 dp, with a content description that accessibility
 * services can read aloud.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SearchIcon() {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "搜索",
        modifier = Modifier.size(20.dp)
    )
}
