/*
 * Reusable popUpTo option that also removes the target destination itself.
 */
package com.valnonor.tpc

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveAction {
    val instance: PopUpToBuilder.() -> Unit = { inclusive = true }
}
