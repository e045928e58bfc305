/*
 * Renders a collapsible card listing hidden status items, with a search field above the list;
 * tapping a row passes its name to onItemClick. All state is hoisted: expanded and searchText are
 * MutableState owned by the caller. The list is shown exactly as passed: searchText is edited here
 * but never applied to items, so filtering is up to the caller.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

/**
 * 已隐藏的状态项折叠卡片。
 */
@Composable
fun ColumnScope.HiddenItemsCard(
    items: List<StatusItem>,
    expanded: MutableState<Boolean>,
    searchText: MutableState<String>,
    onItemClick: (String) -> Unit
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is items.size, so it counts whatever list the caller passes, filtered or
            // not.
            Text("已隐藏的状态项 (${items.size})", fontSize = 14.sp, color = Theme.onSurfaceVariantColor())
            // This is only a label. The header has no click handler here, so nothing in this card
            // changes expanded.
            Text(if (expanded.value) "收起" else "展开", fontSize = 12.sp, color = Theme.primaryColor())
        }
        if (expanded.value) {
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = androidx.compose.ui.text.TextStyle(fontSize = 14.sp),
                placeholder = { Text("搜索参数名", fontSize = 13.sp) },
                leadingIcon = { Icon(Icons.Default.Search, null, modifier = Modifier.size(18.dp)) },
                trailingIcon = {
                    if (searchText.value.isNotEmpty()) {
                        // The clear icon appears only while there is text, and tapping it resets
                        // searchText.
                        Icon(Icons.Default.Close, null, modifier = Modifier.size(16.dp).clickable { searchText.value = "" })
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(8.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The not-found message needs both an empty list and a non-blank query. An empty list
            // with a blank query falls through to an empty LazyColumn, so nothing is shown.
            if (items.isEmpty() && searchText.value.isNotBlank()) {
                Text("未找到匹配的项", fontSize = 12.sp, color = Theme.onSurfaceVariantColor(), modifier = Modifier.padding(vertical = 16.dp, horizontal = 0.dp))
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The whole padded row is clickable because clickable comes before padding in
                    // the modifier chain. The click passes item.name, not the id.
                    items(items) { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { onItemClick(item.name) }.padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column the leftover width, so the Add icon
                            // stays at the right edge.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(item.name, fontSize = 14.sp, color = Theme.onSurfaceColor())
                                Text(item.value, fontSize = 12.sp, color = Theme.onSurfaceVariantColor())
                            }
                            Icon(Icons.Default.Add, null, tint = Theme.primaryColor(), modifier = Modifier.size(20.dp))
                        }
                    }
                }
            }
        }
    }
}
