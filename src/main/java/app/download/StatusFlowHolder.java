/*
 * Holds one shared state flow of StatusSourceType, which starts at SENTINEL for all readers.
 */
package app.download;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class StatusFlowHolder {
    public static final MutableStateFlow statusFlow = StateFlowKt.MutableStateFlow(StatusSourceType.SENTINEL);
}
