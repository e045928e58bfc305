package app.download;

import java.util.ArrayList;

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
    }
}
