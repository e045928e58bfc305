/*
 * Renders grouped status items as lazy-list rows of cards, one row per inner list, with each card
 * taking an equal weight-1 slot of the width. Each card shows the item name on a single ellipsized
 * line and the value under it, with failure, unknown or dash values swapped for a red placeholder.
 * Clicks go to a ClickHandler built from the callback and the item.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme
import com.valnonor.tpc.ui.screens.ClickHandler
import com.valnonor.tpc.ui.screens.MappedItemLambda

class StatusRowsList(
    private val rows: List<List<StatusItem>>,
    private val onItemClick: (StatusItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Copies the rows so that the item count and the index lookups in the item lambda read one
        // list.
        val list = rows.toMutableList()
        // No key is given, so rows are tracked by position, and the MappedItemLambda over the same
        // list is passed as the content-type function.
        scope.items(list.size, null, MappedItemLambda(NullKeyFunction.FIRST_INSTANCE, list, 6)) { index ->
            val row = list[index]
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { item ->
                    val modifier = Modifier.weight(1f)
                    // Keyed on both the callback and the item, so the handler is rebuilt only when
                    // either changes and is reused across recompositions.
                    val onClick = remember(onItemClick, item) { ClickHandler(9, onItemClick, item) }
                    Card(
                        modifier = modifier.clickable(onClick = onClick),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Theme.surfaceColor())
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = item.name,
                                color = Theme.onSurfaceColor(),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            // The failure check is a case-sensitive substring match, so a longer
                            // message containing the marker is replaced too, while the unknown
                            // marker and "--" must equal the value exactly.
                            val value = item.value
                            // Failed or unknown values are shown as a red placeholder
                            val contains = value.contains("失败", false)
                            // This holds the text to show: the placeholder for
                            // error values, otherwise the raw value.
                            val displayText = if (contains || value == "未知" || value == "--") "--" else value
                            // Repeats the same test as displayText, so every placeholder is red
                            // and any other value uses the theme primary color.
                            Text(
                                text = displayText,
                                color = if (contains || value == "未知" || value == "--") Color.Red else Theme.primaryColor(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
                // Fill short rows so every card keeps a third of the width
                repeat(3 - row.size) {
                    // For example, a row of two items adds one spacer, giving three equal slots,
                    // and a row of three adds none. With more than three items the count passed to
                    // repeat is negative, so nothing is added.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
