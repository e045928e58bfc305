/*
 * Broadcasts payload-free signals; with no replay or buffer, publish suspends until current
 * collectors receive each signal.
 */
package app.download

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventHub {
    val events = MutableSharedFlow<Unit>()
    val eventFlow: SharedFlow<Unit> = events.asSharedFlow()

    suspend fun publish() {
        events.emit(Unit)
    }
}
