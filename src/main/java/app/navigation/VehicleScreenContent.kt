/*
 * Supplies the vehicle status destination's content. It sets the shared status source to VEHICLE,
 * logs, and shows StatusScreen at full size with 52dp kept clear at the bottom.
 */
package app.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.valnonor.tpc.ui.screens.status.StatusScreen
import app.download.CoverFetchManager
import app.download.StatusFlowHolder
import app.download.StatusSourceType

/**
 * Unlike TcpNavGraphContent, this needs no navController, so it is a plain lambda value. Whichever
 * of this destination and the sentry destination composed last decides the flow's value.
 */
val VehicleScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val statusFlow = StatusFlowHolder.statusFlow
    val sourceType = StatusSourceType.VEHICLE
    StatusFlowHolder.statusFlow.value = sourceType
    val activeCount = CoverFetchManager.dateActiveCount
    Log.d("CoverFetchManager", "Switching to DATE_LIST screen")
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 52.dp)
    ) {
        StatusScreen()
    }
}
