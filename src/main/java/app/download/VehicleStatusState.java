package app.download;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide status shared through static fields.
 */
public abstract class VehicleStatusState {
    public static VehicleStatusData latestStatus;
    public static boolean loading;
    public static boolean hasError;
    public static boolean polling;
    public static final ArrayList<SentryDateGroup> pendingItems = new ArrayList<>();
    public static final ArrayList<PanoramicDateGroup> completedItems = new ArrayList<>();
    /**
     * Becomes "completed" with a copy of completedItems each time a panoramic load has filled them.
     */
    public static final MutableStateFlow<PanoramicLoadStatus> statusFlow = StateFlowKt.MutableStateFlow(new PanoramicLoadStatus("idle", null));

    /**
     * Restores every field to its initial value. Both lists are emptied in place rather than
     * replaced.
     */
    public static void clearState() {
        pendingItems.clear();
        completedItems.clear();
        latestStatus = null;
        loading = false;
        hasError = false;
        polling = false;
        statusFlow.setValue(new PanoramicLoadStatus("idle", null));
    }
}
