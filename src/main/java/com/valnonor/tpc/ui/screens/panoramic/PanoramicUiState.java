/*
 * Immutable state of the panoramic screen: a loading flag, a refreshing flag, an optional error
 * message and the list of date groups. New states come from the primary constructor, from the
 * starting-state constructor or from copy$default. copy$default swaps in only the fields whose
 * mask bit is clear. equals and hashCode cover all four fields, and the list is compared by its
 * own equals.
 */
package com.valnonor.tpc.ui.screens.panoramic;

import java.util.ArrayList;
import java.util.List;

public final class PanoramicUiState {
    public final List<PanoramicDateGroup> dateGroups;
    public final String error;
    public final boolean isLoading;
    public final boolean isRefreshing;

    public PanoramicUiState(boolean isLoading, List dateGroups, String error, boolean isRefreshing) {
        // The list is stored as given, not copied, so later changes to a mutable list show through
        // this state.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateGroups, "dateGroups");
        this.isLoading = isLoading;
        this.dateGroups = dateGroups;
        this.error = error;
        this.isRefreshing = isRefreshing;
    }

    // Each set bit of the mask keeps the matching field of the given state.
    public static PanoramicUiState copy$default(PanoramicUiState panoramicUiState, boolean isLoading, ArrayList dateGroups, String error, boolean isRefreshing, int mask) {
        // Example: mask 13 (bits 1, 4 and 8) keeps both flags and the error and takes the new
        // list. A null list with bit 2 clear fails the check below.
        List newGroups = dateGroups;
        if ((mask & 1) != 0) {
            isLoading = panoramicUiState.isLoading;
        }
        if ((mask & 2) != 0) {
            newGroups = panoramicUiState.dateGroups;
        }
        if ((mask & 4) != 0) {
            error = panoramicUiState.error;
        }
        if ((mask & 8) != 0) {
            isRefreshing = panoramicUiState.isRefreshing;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newGroups, "dateGroups");
        return new PanoramicUiState(isLoading, newGroups, error, isRefreshing);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PanoramicUiState)) {
            return false;
        }
        PanoramicUiState panoramicUiState = (PanoramicUiState) obj;
        if (this.isLoading == panoramicUiState.isLoading && kotlin.jvm.internal.Intrinsics.areEqual(this.dateGroups, panoramicUiState.dateGroups) && kotlin.jvm.internal.Intrinsics.areEqual(this.error, panoramicUiState.error) && this.isRefreshing == panoramicUiState.isRefreshing) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: not loading, empty list (hash 1), no error, not refreshing gives 1237*31 =
        // 38347, then (1+38347)*31 = 1188788, times 31 = 36852428, plus 1237 = 36853665.
        int result = Boolean.hashCode(this.isLoading) * 31;
        int hashCode = (this.dateGroups.hashCode() + result) * 31;
        String str = this.error;
        return Boolean.hashCode(this.isRefreshing) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "PanoramicUiState(isLoading=" + this.isLoading + ", dateGroups=" + this.dateGroups + ", error=" + this.error + ", isRefreshing=" + this.isRefreshing + ")";
    }

    /**
     * Starting state: not loading, not refreshing, no error. Mask bit 2 replaces the given list
     * with kotlin.collections.EmptyList.INSTANCE.
     */
    public PanoramicUiState(ArrayList dateGroups, int mask) {
        // With bit 2 clear the given list is used, and a null list fails the null check in the
        // primary constructor.
        this(false, (mask & 2) != 0 ? kotlin.collections.EmptyList.INSTANCE : dateGroups, null, false);
    }
}
