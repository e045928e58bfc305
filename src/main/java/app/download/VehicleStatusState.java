/*
 * Process-wide mutable cache of vehicle data: the latest status snapshot, the sentry and panoramic
 * date groups, three cached flags and a panoramic load status flow.
 */
package app.download;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VehicleStatusState {
    public static VehicleStatusData latestStatus;
    public static boolean sentryCached;
    public static boolean panoramicCached;
    public static boolean statusCached;
    public static final ArrayList<SentryDateGroup> sentryGroups = new ArrayList<>();
    public static final ArrayList<PanoramicDateGroup> panoramicGroups = new ArrayList<>();
    /**
     * Becomes "completed" with a copy of panoramicGroups each time a panoramic load has filled them.
     */
    public static final MutableStateFlow<PanoramicLoadStatus> statusFlow = StateFlowKt.MutableStateFlow(new PanoramicLoadStatus("idle", null));

    /**
     * Returns every field to its starting value: both lists are emptied, the latest status becomes
     * null, all flags become false, and the flow goes back to idle with no groups.
     */
    public static void clearState() {
        sentryGroups.clear();
        panoramicGroups.clear();
        latestStatus = null;
        sentryCached = false;
        panoramicCached = false;
        statusCached = false;
        statusFlow.setValue(new PanoramicLoadStatus("idle", null));
    }
}
