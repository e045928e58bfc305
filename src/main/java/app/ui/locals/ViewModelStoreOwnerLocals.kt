package app.ui.locals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

object ViewModelStoreOwnerLocals {
    /**
     * The default is null, so currentViewModelStoreOwner falls through to the view lookup. Both
     * steps may still give null.
     */
    val LocalViewModelStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
        compositionLocalOf(defaultFactory = NullSupplier.instance)

    /** Falls back to the owner attached to the current view when none is provided. */
    @Composable
    fun currentViewModelStoreOwner(): ViewModelStoreOwner? =
        LocalViewModelStoreOwner.current ?: LocalView.current.findViewTreeViewModelStoreOwner()
}
