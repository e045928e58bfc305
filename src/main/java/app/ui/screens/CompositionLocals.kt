/*
 * Declares a request-id composition local whose default comes from IdSupplier kind 2, which yields
 * null.
 */
package app.ui.screens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object CompositionLocals {
    val LocalRequestId: ProvidableCompositionLocal<String?> =
        compositionLocalOf(defaultFactory = IdSupplier.defaultSupplier)
}
