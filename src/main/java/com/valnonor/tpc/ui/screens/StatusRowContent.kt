/*
 * Supplies the content for each index of a lazy list, and kind decides how the entry is read. With
 * kind 0, each entry is a download, and the three untyped constructor values are used as callbacks
 * on it. With any other kind, each entry is a row of status items drawn as equal-width cards.
 * There the constructor values are a StatusViewModel, a MutableState<String> holding the selected
 * name and a MutableState<Boolean> flag. All casts happen while composing, so a value of the wrong
 * type fails with ClassCastException at that point.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valnonor.tpc.ui.screens.status.ItemCardContent
import com.valnonor.tpc.ui.screens.status.ItemClickAction
import com.valnonor.tpc.ui.screens.status.StatusItem
import com.valnonor.tpc.ui.screens.status.StatusViewModel
import app.download.ActiveDownload
import app.theme.Theme.primaryColor
import app.theme.Theme.surfaceColor

/** 列表 items 的 itemContent：kind 0 显示单个下载项，其余显示一行状态卡片 */
class StatusRowContent(val items: List<Any?>, val viewModel: Any?, val selectedState: Any?, val pendingState: Any?, val kind: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val download = items[index] as ActiveDownload
                // In this branch viewModel, selectedState and pendingState hold callbacks, not
                // state. Each callback is bound to the current download inside a no-argument
                // lambda.
                val firstAction = viewModel as (ActiveDownload) -> Unit
                val secondAction = selectedState as (ActiveDownload) -> Unit
                val thirdAction = pendingState as (ActiveDownload) -> Unit
                downloadProgressItem(
                    download,
                    { firstAction(download) },
                    { secondAction(download) },
                    { thirdAction(download) }
                )
            }
            else -> {
                val row = items[index] as List<StatusItem>
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    for (item in row) {
                        // Every card in the row shares this selected-name state. It is passed to
                        // the click action with the pending flag and also decides the card
                        // background.
                        val state = selectedState as MutableState<String>
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .clickable(
                                    onClick = ItemClickAction(
                                        item,
                                        viewModel as StatusViewModel,
                                        state,
                                        pendingState as MutableState<Boolean>
                                    )
                                ),
                            shape = RoundedCornerShape(8.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (state.value == item.name) {
                                    // A card whose name equals the selected value gets the primary
                                    // colour at 10% alpha. Every other card uses the surface
                                    // colour.
                                    primaryColor().copy(alpha = 0.1f)
                                } else {
                                    surfaceColor()
                                }
                            )
                        ) {
                            ItemCardContent(item, state)
                        }
                    }
                    // Cards and spacers all have weight 1, so a short row keeps each card at a
                    // third of the width. For example, a row of 2 adds 1 spacer. A row of 3 or
                    // more adds none, because repeat with a count of zero or less does nothing.
                    repeat(3 - row.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
