/*
 * Renders PrimaryButton for variant 0 and OverviewCard otherwise, from untyped stored arguments
 * cast at composition time.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valnonor.tpc.ui.screens.status.StatusItem
import com.valnonor.tpc.ui.screens.status.OverviewCard
import com.valnonor.tpc.ui.screens.status.VehicleOverview

class SettingsScreenLambda(
    private val variant: Int,
    private val flag: Boolean,
    private val content: Any,
    private val changed: Int,
    private val changedExtra: Int,
    private val first: Any?,
    private val second: Any?,
) {
    @Composable
    fun invoke() {
        // Any variant other than 0 renders OverviewCard.
        when (variant) {
            // Here content must be a () -> Unit and first a Modifier; a stored value of the wrong
            // type throws ClassCastException during composition.
            0 -> PrimaryButton(
                content as () -> Unit,
                flag,
                first as Modifier,
                second as @Composable () -> Unit,
            )
            else -> OverviewCard(
                first as VehicleOverview,
                second as StatusItem,
                flag,
                content as () -> Unit,
            )
        }
    }
}
