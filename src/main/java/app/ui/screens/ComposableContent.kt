package app.ui.screens

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.o_2

/**
 * The arguments are captured once, so every restart replays the same values.
 */
class ComposableContent(
    private val enabled: Boolean,
    private val callback: Function0<*>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The force argument is ignored.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Restart call of the composable; the lowest bit of the changed flags is always set
        o_2.a(enabled, callback, composer, changed or 1, defaults)
    }
}
