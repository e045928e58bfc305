/*
 * Draws one three-column row for a vehicle status card: tire readings in a two-by-two grid framed
 * by thin bars, battery and fuel percentages, and a slot for one chosen StatusItem. Everything
 * shown comes from the constructor: data supplies the fixed readings, selection supplies the
 * chosen item, and clickable decides whether the third column calls onClick when tapped. A reading
 * counts as failed when it contains "失败" or equals "未知" or "--". Failed readings are drawn in
 * Color.Red and all others in the theme's primary color.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

/**
 * Holds the card's inputs so the caller can invoke the layout like a function. A null selection
 * means nothing is chosen yet, and the third column shows a prompt or a blank label for it.
 */
class OverviewCardContent(
    private val data: VehicleOverview,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val selection: StatusItem?
) {
    /**
     * The three content columns each take weight 1f, so they split equally what is left of the
     * 12.dp-padded width. What is left excludes the two 1.dp dividers and the four 8.dp gaps that
     * spacedBy puts between the row's five children.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tire values
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
            ) {
                // Front row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 2.dp by 14.dp bar, sized to the 14.sp text. A matching bar closes the row
                    // on the right, so each axle's pair of values sits between two bars.
                    Box(
                        modifier = Modifier
                            .size(2.dp, 14.dp)
                            .background(
                                color = Theme.onSurfaceVariantColor(),
                                shape = RoundedCornerShape(1.dp)
                            )
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The text goes through formatStatusValue, but the color tests the raw value.
                    // A failed reading therefore turns red no matter what formatStatusValue
                    // returns, for example "--" is red while a reading such as "2.4" uses
                    // primaryColor.
                    Text(
                        text = formatStatusValue(data.tireFrontLeft),
                        fontSize = 14.sp,
                        color = if (data.tireFrontLeft.contains("失败") ||
                            data.tireFrontLeft == "未知" ||
                            data.tireFrontLeft == "--")
                            Color.Red
                        else
                            Theme.primaryColor(),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Uses the same rule as front-left. Left and right values are laid out in
                    // screen order with 6.dp gaps between them.
                    Text(
                        text = formatStatusValue(data.tireFrontRight),
                        fontSize = 14.sp,
                        color = if (data.tireFrontRight.contains("失败") ||
                            data.tireFrontRight == "未知" ||
                            data.tireFrontRight == "--")
                            Color.Red
                        else
                            Theme.primaryColor(),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .size(2.dp, 14.dp)
                            .background(
                                color = Theme.onSurfaceVariantColor(),
                                shape = RoundedCornerShape(1.dp)
                            )
                    )
                }

                // A 6.dp vertical gap separates the front-axle row from the rear-axle row.
                Spacer(modifier = Modifier.height(6.dp))

                // Rear row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(2.dp, 14.dp)
                            .background(
                                color = Theme.onSurfaceVariantColor(),
                                shape = RoundedCornerShape(1.dp)
                            )
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Repeats the red/primary test. Each of the four tire texts carries its own
                    // copy of the failure checks, so changing the markers means editing every tire
                    // as well as battery, fuel and selection.
                    Text(
                        text = formatStatusValue(data.tireRearLeft),
                        fontSize = 14.sp,
                        color = if (data.tireRearLeft.contains("失败") ||
                            data.tireRearLeft == "未知" ||
                            data.tireRearLeft == "--")
                            Color.Red
                        else
                            Theme.primaryColor(),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = formatStatusValue(data.tireRearRight),
                        fontSize = 14.sp,
                        color = if (data.tireRearRight.contains("失败") ||
                            data.tireRearRight == "未知" ||
                            data.tireRearRight == "--")
                            Color.Red
                        else
                            Theme.primaryColor(),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .size(2.dp, 14.dp)
                            .background(
                                color = Theme.onSurfaceVariantColor(),
                                shape = RoundedCornerShape(1.dp)
                            )
                    )
                }
            }

            // A divider 1.dp wide and 60.dp tall. The 60.dp matches the fixed height of the
            // selection column, so the dividers span that slot.
            Spacer(
                modifier = Modifier
                    .size(1.dp, 60.dp)
                    .background(Theme.dividerColor())
            )

            // Battery and fuel
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)
            ) {
                // A missing battery value is replaced by "--" but the "%" suffix is still
                // appended, giving "电量: --%". A valid value is shown raw, without formatStatusValue.
                Text(
                    text = "电量: ${if (!data.battery.contains("失败") &&
                        data.battery != "未知" &&
                        data.battery != "--")
                        data.battery
                    else
                        "--"}%",
                    fontSize = 14.sp,
                    color = if (data.battery.contains("失败") ||
                        data.battery == "未知" ||
                        data.battery == "--")
                        Color.Red
                    else
                        Theme.primaryColor(),
                    fontWeight = FontWeight.Medium
                )
                // Follows the battery rule. An invalid value shows as "油量: --%" in red, and a
                // valid value such as "45" becomes "油量: 45%" in primaryColor.
                Text(
                    text = "油量: ${if (!data.fuel.contains("失败") &&
                        data.fuel != "未知" &&
                        data.fuel != "--")
                        data.fuel
                    else
                        "--"}%",
                    fontSize = 14.sp,
                    color = if (data.fuel.contains("失败") ||
                        data.fuel == "未知" ||
                        data.fuel == "--")
                        Color.Red
                    else
                        Theme.primaryColor(),
                    fontWeight = FontWeight.Medium
                )
            }

            // A second divider with the same size and color, separating battery and fuel from the
            // selection slot.
            Spacer(
                modifier = Modifier
                    .size(1.dp, 60.dp)
                    .background(Theme.dividerColor())
            )

            // Selected item; tappable only when selection is enabled
            Column(
                modifier = Modifier.weight(1f)
                    .height(60.dp)
                    .let { base ->
                        if (clickable) {
                            // The clickable modifier is attached only when clickable is true.
                            // Otherwise the column has no tap ripple and never calls onClick.
                            base.clickable(onClick = onClick)
                        } else base
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center
            ) {
                // The name is cut to at most 6 characters. With no selection or a null name, the
                // label shows the "点击选择" prompt only when tapping is enabled, and an empty string
                // otherwise.
                Text(
                    text = selection?.name?.take(6) ?: (if (clickable) "点击选择" else ""),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = Theme.onSurfaceVariantColor()
                )
                Spacer(modifier = Modifier.height(6.dp))
                // A null selection or null value falls through the elvis operator to "--".
                Text(
                    text = selection?.value?.let {
                        // Unlike the tire, battery and fuel checks, this one also treats an empty
                        // string as invalid.
                        if (!it.contains("失败") && it != "未知" && it != "--" && it.isNotEmpty()) {
                            // Valid values are capped at 10 characters, so a 14-character value
                            // shows only its first 10.
                            it.take(10)
                        } else {
                            "--"
                        }
                    } ?: "--",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = if (selection?.value?.let {
                            // Repeats the validity test for the color. Comparing the result with
                            // true turns a null selection or null value red, matching the "--"
                            // text it produces.
                            !it.contains("失败") && it != "未知" && it != "--" && it.isNotEmpty()
                        } == true)
                        Theme.primaryColor()
                    else Color.Red
                )
            }
        }
    }
}
